/*
 * Gives every item the same left offset and no offset on any other side.
 */
package com.dormefen.videoclip.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mengwuxingqiu.video.R;

/**
 * 每项左侧留出等分间距的视频添加样式
 */

public class LeftOffsetDecoration extends RecyclerView.ItemDecoration {
    float spacing;
    public LeftOffsetDecoration(Context context) {
        spacing = context.getResources().getDimension(R.dimen.px_198);
    }

    //(width - spacing*3)/4
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast applies before the division, so the result is truncated: with spacing 198 px
        // and a 1080 px wide parent, (1080 - 594) / 4 gives 121. A parent narrower than three
        // spacings gives a negative offset.
        outRect.set((int)(parent.getWidth()- 3*spacing)/4, 0, 0, 0);
    }

}
