package com.dormefen.videoclip.entity;

import java.util.List;

/**
 * One page of a video's comments.
 */
public class VideoCommentEntity {

    private List<ItemCommentEntity> list;

    public List<ItemCommentEntity> getList() {
        return list;
    }
}
