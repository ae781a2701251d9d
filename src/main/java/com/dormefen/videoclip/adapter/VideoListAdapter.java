/*
 * Shows a list of video cards below a header cell in a staggered grid, on top of LoadMoreAdapter's
 * content hooks. Videos arrive through setVideos or appendVideos. getContentItemViewType marks
 * position 0 as the header type and every other position as a video card.
 * onCreateContentViewHolder and onBindContentViewHolder then inflate and fill the holder for each
 * type, and clicking a card opens the player through VideoItemClickListener.
 */
package com.dormefen.videoclip.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.dormefen.videoclip.entity.VideoListModel;
import com.dormefen.videoclip.util.CircleCropTransformation;
import com.mengwuxingqiu.video.R;

import java.util.List;

public class VideoListAdapter extends LoadMoreAdapter<RecyclerView.ViewHolder> {

    private List<VideoListModel> videos;


    public VideoListAdapter(Context context) {
        super(context);
    }

    /**
     * Null is ignored, but an empty list is accepted. The first list is kept by reference and
     * later batches are added into it. No notify call is made here.
     */
    public void appendVideos(List<VideoListModel> videos) {
        if (videos != null) {
            if (this.videos == null) {
                this.videos = videos;
            } else {
                this.videos.addAll(videos);
            }
        }
    }


    /**
     * A null argument leaves the current list in place instead of clearing it.
     */
    public void setVideos(List<VideoListModel> videos) {
        if (videos != null) {
            this.videos = videos;
        }

    }



    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        // 5555 is the header and 6666 a video card, matching the values from
        // getContentItemViewType.
        if (viewType == 6666) {
            View view = LayoutInflater.from(
                    getContext()).inflate(R.layout.item_video_list, parent, false);
            return new VideoListViewHolder(view, parent);
        } else if (viewType == 5555) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_search_bottom, parent, false);
            return new SearchBottomViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoListViewHolder) {
            VideoListModel videoModel = videos.get(position);
            VideoListViewHolder videoHolder = (VideoListViewHolder) holder;
            Glide.with(getContext())
                    .load(videoModel.getAvatar())
                    .centerCrop()
                    .placeholder(R.drawable.default_cover)
                    .into(videoHolder.cover);
            Glide.with(getContext())
                    .load(videoModel.getUser_info().getHeadimg())
                    .placeholder(R.drawable.iconsixandfour)
                    .transform(new BitmapTransformation[]{new CircleCropTransformation(getContext())})
                    .into(videoHolder.userIcon);
            videoHolder.userName.setText(videoModel.getUser_info().getNickname());
            // String.valueOf makes sure setText receives text, since a bare int would be read as a
            // resource id.
            videoHolder.likeCount.setText(String.valueOf(videoModel.getGood()));
            videoHolder.description.setText(videoModel.getTitle());
            // The listener captures this model, so a recycled cell opens the video it shows now.
            videoHolder.itemView.setOnClickListener(new VideoItemClickListener(this, videoModel));
        } else {
            // The header item spans all columns
            StaggeredGridLayoutManager.LayoutParams params =
                    (StaggeredGridLayoutManager.LayoutParams) ((SearchBottomViewHolder) holder)
                            .itemView.getLayoutParams();
            // Needs a StaggeredGridLayoutManager on the RecyclerView; with any other layout
            // manager the cast above fails.
            params.setFullSpan(true);
        }
    }


    @Override
    public int getContentItemViewType(int position) {
        return position == 0 ? 5555 : 6666;
    }


    @Override
    public int getContentItemCount() {
        // Zero until a non-null list is set.
        return videos == null ? 0 : videos.size();
    }

    public List<VideoListModel> getVideos() {
        return videos;
    }
}
