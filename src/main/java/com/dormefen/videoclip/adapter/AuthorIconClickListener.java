/*
 * Posts an event with code 12 and a null payload through EventBusHelper when a feed author's icon
 * is clicked.
 */
package com.dormefen.videoclip.adapter;

import android.view.View;

import com.dormefen.videoclip.entity.EventEntry;
import com.dormefen.videoclip.util.EventBusHelper;

class AuthorIconClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        EventBusHelper.postEntry(EventEntry.getInstance(12, null));
    }
}
