/*
 * Turns one page of the video comment list response into rows on NewVideoPlayView's adapter. It
 * writes straight into the view's package-level fields: it clears isLoading, decides isFinish,
 * advances page and edits the adapter's item list. onHandleJSON runs first to parse the body into
 * a VideoCommentEntity, and onPostExecute or onError then update the list.
 */
package com.dormefen.videoclip.view;

import com.dormefen.videoclip.entity.EmptyEntity;
import com.dormefen.videoclip.entity.Result;
import com.dormefen.videoclip.entity.VideoCommentEntity;
import com.dormefen.videoclip.network.ApiCallback;
import com.dormefen.videoclip.util.JsonUtils;

import org.json.JSONObject;

class CommentListCallback implements ApiCallback {
    final NewVideoPlayView playView;

    CommentListCallback(NewVideoPlayView playView) {
        this.playView = playView;
    }

    @Override
    public void onError(int requestId, Exception ex) {
        // Errors end paging: with isFinish true, checkBottomAndLoadMore will not request again,
        // and an EmptyEntity row is shown with the footer off.
        playView.isLoading = false;
        playView.isFinish = true;
        playView.mVideoPlayComAdapter.setFooterState(false, false);
        playView.mVideoPlayComAdapter.getItems().add(new EmptyEntity());
        playView.mVideoPlayComAdapter.notifyDataSetChanged();
    }

    @Override
    public Object onHandleJSON(int requestId, JSONObject jsonObject) {
        return JsonUtils.fromJson(jsonObject.toString(),
                VideoCommentEntity.class);
    }

    @Override
    public void onPostExecute(int requestId, Result result) {
        playView.isLoading = false;
        playView.isFinish = true;
        if (result.getCode() == 1) {
            // page advances on any success code, even if the page turns out empty.
            playView.page++;
            // When the data is null, no row is added and isFinish stays true, so loading stops
            // without a visible empty row.
            if (result.getData() != null) {
                VideoCommentEntity videoCommentEntity = (VideoCommentEntity) result.getData();
                if (videoCommentEntity.getList() != null && videoCommentEntity.getList().size() > 0) {
                    playView.mVideoPlayComAdapter.setFooterState(true, false);
                    playView.mVideoPlayComAdapter.getItems().addAll(videoCommentEntity
                            .getList());
                    playView.isFinish = false;
                    playView.mVideoPlayComAdapter.notifyDataSetChanged();
                } else {
                    playView.mVideoPlayComAdapter.setFooterState(false, false);
                    playView.mVideoPlayComAdapter.getItems().add(new EmptyEntity());
                    playView.mVideoPlayComAdapter.notifyDataSetChanged();
                }
            }
        } else {
            playView.mVideoPlayComAdapter.setFooterState(false, false);
            playView.mVideoPlayComAdapter.getItems().add(new EmptyEntity());
            playView.mVideoPlayComAdapter.notifyDataSetChanged();
        }
    }
}
