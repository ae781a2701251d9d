/*
 * Holds the topic header's views. At creation it sizes the loading view to fill the height the
 * RecyclerView leaves below the banner image and the hot/new indicator, then installs the
 * empty-state view.
 */
package com.dormefen.videoclip.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dormefen.videoclip.view.LoadingView;
import com.mengwuxingqiu.video.R;

class TopicHeaderHolder extends RecyclerView.ViewHolder {
    final TopicFeedAdapter adapter;
    ImageView bannerImage;
    FrameLayout hotLayout;
    FrameLayout newLayout;
    LoadingView loadingView;
    LinearLayout indicatorLayout;
    public TopicHeaderHolder(TopicFeedAdapter adapter,View view,ViewGroup parent) {
        super(view);
        this.adapter = adapter;
        // Both measure specs are 0, that is UNSPECIFIED, so the indicator reports a content-based
        // measured height before any layout pass.
        view.measure(0, 0);
        bannerImage = (ImageView) view.findViewById(R.id.banner_img);
        hotLayout = (FrameLayout) view.findViewById(R.id.topic_hot_layout);
        newLayout = (FrameLayout) view.findViewById(R.id.topic_new_layout);
        loadingView = (LoadingView) view.findViewById(R.id.load_view);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.indicate_view);
        
        //动态计算 load view 的高度
        int indicatorHeight = indicatorLayout.getMeasuredHeight();
        int h = bannerImage.getLayoutParams().height;
        // Example: a parent 1600 px tall, a 120 px indicator and a 500 px banner give a 980 px
        // loading view. This needs the parent already measured and a fixed pixel height in the
        // banner's layout params.
        int loadingHeight = parent.getMeasuredHeight()-indicatorHeight-h;
        ViewGroup.LayoutParams layoutParams = loadingView.getLayoutParams();
        layoutParams.height = loadingHeight;
        loadingView.setLayoutParams(layoutParams);

        // Installs the empty-state view once per header created, not on every bind.
        adapter.showEmptyView(loadingView);
    }
}
