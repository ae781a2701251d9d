/*
 * Turns a click on a feed row's follow button into an event with code 10 that carries that row's
 * VideoPlayEntity.
 */
package com.dormefen.videoclip.adapter;

import android.view.View;

import com.dormefen.videoclip.entity.EventEntry;
import com.dormefen.videoclip.entity.VideoPlayEntity;
import com.dormefen.videoclip.util.EventBusHelper;

class FollowClickListener implements View.OnClickListener {
    /**
     * A new listener is made on each bind, so the event always refers to the video the row showed
     * when it was last bound.
     */
    private VideoPlayEntity entity;

    public FollowClickListener(VideoPlayEntity entity) {
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        EventBusHelper.postEntry(EventEntry.getInstance(10, entity));
    }
}
