/*
 * Holds a banner row's carousel view, looked up once when the row is inflated, together with the
 * adapter that created it. BannerFeedAdapter fills the carousel on each bind.
 */
package com.dormefen.videoclip.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.mengwuxingqiu.video.R;

class BannerHolder extends RecyclerView.ViewHolder {
    final BannerFeedAdapter adapter;
    BGABanner banner;
    public BannerHolder(BannerFeedAdapter adapter,View view) {
        super(view);
        this.adapter = adapter;
        this.banner = (BGABanner) view.findViewById(R.id.banner);
    }
}
