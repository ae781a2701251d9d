/*
 * Posts an event with code 12 carrying the clicked commenter's user id; AuthorIconClickListener
 * sends the same code with a null payload.
 */
package com.dormefen.videoclip.adapter;

import android.view.View;

import com.dormefen.videoclip.entity.EventEntry;
import com.dormefen.videoclip.util.EventBusHelper;

class UserIconClickListener implements View.OnClickListener {
    private String userId;

    public UserIconClickListener(String userId) {
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        EventBusHelper.postEntry(EventEntry.getInstance(12, userId));

    }
}
