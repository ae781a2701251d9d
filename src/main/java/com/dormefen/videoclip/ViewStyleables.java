package com.dormefen.videoclip;

import com.mengwuxingqiu.video.R;

/**
 * Styleable attribute arrays of the app's custom views. IndexBarView: 0 letterColor,
 * 1 letterColorBackground, 2 letterColorChoose, 3 letterSize, 4 letterSizeLarge.
 */
public final class ViewStyleables {

    public static final int[] IndexBarView = R.styleable.IndexBarView;
}
