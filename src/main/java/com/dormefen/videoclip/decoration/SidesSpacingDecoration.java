/*
 * Gives every item equal left and right offsets of half the spacing, so two neighbouring items end
 * up one full spacing apart.
 */
package com.dormefen.videoclip.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mengwuxingqiu.video.R;

/**
 * 两边有周距的视频添加样式
 */

public class SidesSpacingDecoration extends RecyclerView.ItemDecoration {
    float spacing;
    public SidesSpacingDecoration(Context context) {
        spacing = context.getResources().getDimension(R.dimen.px_10);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast comes before the division, so an odd pixel count loses a pixel: spacing 11 px
        // gives 5 on each side.
        outRect.set((int)spacing/2, 0, (int)spacing/2, 0);
    }
}
