/*
 * Callback for a tap on a tab menu cell, passing the tapped view and its index in the tab list.
 */
package com.dormefen.videoclip.adapter;

import android.view.View;

public interface TabClickListener  {
    public void onClick(View view,int pos);
}
