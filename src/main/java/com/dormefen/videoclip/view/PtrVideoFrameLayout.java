package com.dormefen.videoclip.view;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pull-to-refresh frame of the video lists. Its header is the library's classic header, which
 * follows the pull state; the lists hide and show it with their search tab.
 */
public class PtrVideoFrameLayout extends PtrFrameLayout {
    private PtrClassicDefaultHeader mPtrVideoHeader;

    public PtrVideoFrameLayout(Context context) {
        this(context, null);
    }

    public PtrVideoFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrVideoFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPtrVideoHeader = new PtrClassicDefaultHeader(getContext());
        setHeaderView(mPtrVideoHeader);
        addPtrUIHandler(mPtrVideoHeader);
    }

    public PtrClassicDefaultHeader getmPtrVideoHeader() {
        return mPtrVideoHeader;
    }
}
