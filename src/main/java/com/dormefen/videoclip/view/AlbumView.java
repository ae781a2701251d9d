package com.dormefen.videoclip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Video cover in the two-column lists. It is always as tall as it is wide, so a cover takes its
 * place in the grid before the image has loaded.
 */
public class AlbumView extends ImageView {

    public AlbumView(Context context) {
        this(context, null);
    }

    public AlbumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlbumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
