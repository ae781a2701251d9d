package com.dormefen.videoclip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plain view of the home screen layout; MainActivity only looks it up.
 */
public class ForceView extends View {

    public ForceView(Context context) {
        this(context, null);
    }

    public ForceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
