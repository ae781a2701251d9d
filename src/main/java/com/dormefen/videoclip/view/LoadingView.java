/*
 * Overlays a loading, no-data or error state on top of other content, with at most one of them
 * visible at a time. The constructor adds the centred loading view, while addLoadError and
 * addNodataView attach full-size views that start invisible. showLoading, showNoData and
 * showLoadError each make the container visible, show their own view and hide the others.
 * stopLoading hides everything and stops the frame animation. The icon is looked up only in
 * onFinishInflate, so showLoading relies on the view having been inflated from XML.
 */
package com.dormefen.videoclip.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mengwuxingqiu.video.R;

public class LoadingView extends RelativeLayout {
    private LinearLayout mLoadView;
    private View mNoDataView;
    private View mViewError;
    private ImageView mLoadViewIcon;
    private AnimationDrawable mLoadDrawable;
    private AlphaAnimation mAlphaLoadView;
    private AlphaAnimation mAlphaNodataShow;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ini();
    }

    private void ini() {
        // Inflated without a parent and then added with explicit params, so it is centred whatever
        // size this container gets.
        mLoadView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_loading_load_view, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        addView(mLoadView, layoutParams);
    }

    public void addLoadError(View view) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        addView(view, layoutParams);
        // Extra state views start hidden, and the show methods switch them on. Call this before
        // showLoadError, which otherwise only makes the container visible.
        view.setVisibility(INVISIBLE);
        this.mViewError = view;
    }

    public void addNodataView(View view) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        addView(view, layoutParams);
        view.setVisibility(INVISIBLE);
        this.mNoDataView = view;
    }

    public void getDrawable(){
        // Replaces the cached animation with the image's source drawable; elsewhere the animation
        // is taken from the background.
        mLoadDrawable = (AnimationDrawable) mLoadViewIcon.getDrawable();
    }

    public LinearLayout getmLoadView() {
        return mLoadView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLoadViewIcon = (ImageView) mLoadView.findViewById(R.id.loading_icon);
        // The frame animation is taken from the icon's background, so the layout must give it an
        // animation-list background.
        mLoadDrawable = (AnimationDrawable) mLoadViewIcon.getBackground();
        // An empty click listener makes the overlay consume taps so they do not reach the views
        // underneath while it is showing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public void showLoadError(){
        setVisibility(VISIBLE);
        if (mViewError != null) {
            // Only the views that change are touched, so a view that is already in the right state
            // is not set again.
            if (mLoadView.getVisibility() == VISIBLE) {
                mLoadView.setVisibility(INVISIBLE);
            }
            if (mNoDataView != null && mNoDataView.getVisibility() == VISIBLE) {
                mNoDataView.setVisibility(INVISIBLE);
            }
            if (mViewError.getVisibility() != VISIBLE) {
                mViewError.setVisibility(VISIBLE);
            }
        }
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        // The fade-in plays only when the loading view goes from hidden to shown; the animation is
        // built once and reused, and fillAfter keeps it at full opacity.
        if (mLoadView.getVisibility() != VISIBLE) {
            mLoadView.setVisibility(VISIBLE);
            if (mAlphaLoadView == null) {
                mAlphaLoadView = new AlphaAnimation(0.0f, 1.0f);
                mAlphaLoadView.setDuration(400);
                mAlphaLoadView.setFillAfter(true);
            }
            mLoadView.startAnimation(mAlphaLoadView);
        }
        // Picks up the drawable lazily in case it was not cached when the view was inflated.
        if (mLoadDrawable == null) {
            mLoadDrawable = (AnimationDrawable) mLoadViewIcon.getBackground();
        }
        if (!mLoadDrawable.isRunning()) {
            mLoadDrawable.start();
        }
        if (mNoDataView != null && mNoDataView.getVisibility() == VISIBLE) {
            mNoDataView.setVisibility(INVISIBLE);
        }
        if (mViewError != null && mViewError.getVisibility() == VISIBLE) {
            mViewError.setVisibility(INVISIBLE);
        }
    }

    public void showNoData(){
        setVisibility(VISIBLE);
        // With no no-data view added, only the container becomes visible and the other views are
        // left as they are.
        if (mNoDataView != null) {
            if (mLoadView.getVisibility() == VISIBLE) {
                mLoadView.setVisibility(INVISIBLE);
            }
            if (mViewError != null && mViewError.getVisibility() == VISIBLE) {
                mViewError.setVisibility(INVISIBLE);
            }
            if (mNoDataView.getVisibility() != VISIBLE) {
                mNoDataView.setVisibility(VISIBLE);
                if (mAlphaNodataShow == null) {
                    mAlphaNodataShow = new AlphaAnimation(0.0f, 1.0f);
                    mAlphaNodataShow.setDuration(400);
                    mAlphaNodataShow.setFillAfter(true);
                }
                mNoDataView.startAnimation(mAlphaNodataShow);
            }
        }
    }

    /**
     * Unlike the other states, the whole container goes GONE, so it no longer takes up layout
     * space or taps.
     */
    public void stopLoading(){
        mLoadView.setVisibility(INVISIBLE);
        setVisibility(GONE);
        if (mLoadDrawable != null && mLoadDrawable.isRunning()) {
            mLoadDrawable.stop();
        }
        if (mNoDataView != null && mNoDataView.getVisibility() == VISIBLE) {
            mNoDataView.setVisibility(INVISIBLE);
        }
        if (mViewError != null && mViewError.getVisibility() == VISIBLE) {
            mViewError.setVisibility(INVISIBLE);
        }
    }
}
