package com.dormefen.videoclip.entity;

import java.util.List;

/**
 * One page of a follow or fans list.
 */
public class FanAndFollowEntity {

    private List<ItemFollowAndFansEntity> list;

    public List<ItemFollowAndFansEntity> getList() {
        return list;
    }
}
