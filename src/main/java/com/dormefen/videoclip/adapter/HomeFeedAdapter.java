/*
 * Shows a mixed home feed of videos, banners, comments and empty markers in one RecyclerView, on
 * top of LoadMoreAdapter. getContentItemViewType maps each item's class to a type code,
 * onCreateContentViewHolder inflates the matching layout and holder for that code, and
 * onBindContentViewHolder fills the holder according to its class. Items come from setItems and
 * are read by position, so the list must line up with the positions LoadMoreAdapter passes in.
 * Clicks on avatars, topics and follow buttons go out through small listener classes that post
 * events or open activities.
 */
package com.dormefen.videoclip.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.dormefen.videoclip.entity.BannerEntity;
import com.dormefen.videoclip.entity.EmptyEntity;
import com.dormefen.videoclip.entity.ItemCommentEntity;
import com.dormefen.videoclip.entity.TopicInfo;
import com.dormefen.videoclip.entity.VideoPlayEntity;
import com.dormefen.videoclip.util.CircleCropTransformation;
import com.mengwuxingqiu.video.R;

import java.util.List;

public class HomeFeedAdapter extends LoadMoreAdapter {

    /**
     * Held by reference, so setItems and getItems share the caller's list, and neither of them
     * notifies the RecyclerView.
     */
    private List<Object> items;
    /**
     * Set for the viewer's own video, which has no follow button.
     */
    private boolean      hideFollowButton = false;



    public HomeFeedAdapter(Context context, boolean skipFullSpan) {
        super(context, skipFullSpan);
    }

    public void setItems(List<Object> items) {
        this.items = items;
    }

    /**
     * The flag is read at bind time, so rows already on screen keep their current button until
     * they are rebound.
     */
    public void setHideFollowButton(boolean isHide) {
        this.hideFollowButton = isHide;
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {

        // These codes must match getContentItemViewType; a code with no branch here, such as the
        // -1 given for an unknown item class, makes this method return null.
        if (viewType == 1111) {
            View view = LayoutInflater.from(
                    getContext()).inflate(R.layout.item_video_content, null, false);
            return new VideoContentViewHolder(view);
        } else if (viewType == 2222) {
            View view = LayoutInflater.from(
                    getContext()).inflate(R.layout.item_video_banner, null, false);
            return new BannerViewHolder(this, view);
        } else if (viewType == 3333) {
            View view = LayoutInflater.from(
                    getContext()).inflate(R.layout.item_video_comment, null, false);
            return new CommentViewHolder(view);
        } else if (viewType == 4444) {
            View view = LayoutInflater.from(
                    getContext()).inflate(R.layout.item_video_empty, null, false);
            return new EmptyViewHolder(this, view);
        }
        return null;
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class, which follows from the view type chosen for the same
        // position.
        if (holder instanceof VideoContentViewHolder) {
            VideoContentViewHolder contentViewHolder = (VideoContentViewHolder) holder;
            VideoPlayEntity entity = (VideoPlayEntity) items.get(position);
            Glide.with(getContext())
                    .load(entity.getUser_info().getHeadimg())
                    .placeholder(R.drawable.default_icon_64)
                    .transform(new BitmapTransformation[]{new CircleCropTransformation(getContext())})
                    .into(contentViewHolder.icon);
            contentViewHolder.name.setText(TextUtils.isEmpty(entity.getUser_info().getNickname()) ? "" :
                    entity.getUser_info().getNickname());

            TopicInfo topicInfo = entity.getmTopicInfo();
            // When there is a topic, the title is prefixed by the topic between # signs and only
            // that prefix is coloured. For example, topic "cat" and title "hi" give "#cat#hi" with
            // the span on characters 0 to 5.
            if (topicInfo != null && !TextUtils.isEmpty(topicInfo.getTopic())) {
                SpannableString spannableString =
                        new SpannableString("#" + topicInfo.getTopic() + "#" + entity.getTitle());
                spannableString.setSpan(
                        new ForegroundColorSpan(getContext().getResources().getColor(R.color.cfe5e5e)),
                        0,
                        ("#" + topicInfo.getTopic() + "#").length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentViewHolder.content.setText(
                        spannableString);
                // The topic id travels on the view's tag, and TopicClickListener reads it back as
                // a String when the text is clicked.
                contentViewHolder.content.setTag(topicInfo.getTid());
                contentViewHolder.content.setOnClickListener(
                        new TopicClickListener(this));
            } else {
                contentViewHolder.content.setText(
                        TextUtils.isEmpty(entity.getTitle()) ? "" : entity.getTitle());
                // A recycled row drops the topic of the video it showed before.
                contentViewHolder.content.setTag(null);
                contentViewHolder.content.setOnClickListener(null);
            }
            // Each count falls back to an empty string, so a recycled row never keeps the previous
            // video's numbers.
            contentViewHolder.followCount.setText(TextUtils.isEmpty(entity.getWatch()) ? "" : entity.getWatch());
            contentViewHolder.likeCount.setText(TextUtils.isEmpty(entity.getGood()) ? "" : entity.getGood());
            contentViewHolder.commentCount.setText(TextUtils.isEmpty(entity.getComment()) ? "" : entity.getComment());
            // topLikeCount is filled but then hidden just below, while likeContainer is shown;
            // both visibilities are set on every bind because holders are recycled.
            contentViewHolder.topLikeCount.setText(TextUtils.isEmpty(entity.getGood()) ? "" : entity.getGood());

            if (hideFollowButton) {
                contentViewHolder.followButton.setVisibility(View.GONE);
            } else {
                contentViewHolder.followButton.setVisibility(View.VISIBLE);
            }
            contentViewHolder.topLikeCount.setVisibility(View.GONE);
            contentViewHolder.likeContainer.setVisibility(View.VISIBLE);

            // "0" is the unfollowed state; any other value, null included, draws the followed
            // label and the selected state.
            if ("0".equals(entity.getIs_follow())) {
                contentViewHolder.followButton.setSelected(false);
                contentViewHolder.followButton.setText("+ 关注");
            } else {
                contentViewHolder.followButton.setSelected(true);
                contentViewHolder.followButton.setText("已关注");
            }
            // A fresh listener on each bind ties the click to this position's entity, and the
            // adapter itself does not change is_follow on click.
            contentViewHolder.followButton.setOnClickListener(
                    new FollowClickListener(entity));
            // The author icon posts its event with no user id, unlike the comment avatars below,
            // which pass the commenter's uid.
            contentViewHolder.icon.setOnClickListener(
                    new AuthorIconClickListener());
        } else if (holder instanceof BannerViewHolder) {

        } else if (holder instanceof CommentViewHolder) {
            CommentViewHolder commentHolder = (CommentViewHolder) holder;
            // The cast relies on getContentItemViewType having chosen the comment type for this
            // position.
            ItemCommentEntity entity = (ItemCommentEntity) items.get(position);
            Glide.with(getContext())
                    .load(entity.getUser_info().getHeadimg())
                    .placeholder(R.drawable.default_icon_64)
                    .transform(new BitmapTransformation[]{new CircleCropTransformation(getContext())})
                    .into(commentHolder.icon);

            commentHolder.name.setText(TextUtils.isEmpty(entity.getUser_info().getNickname()) ? "" : entity.getUser_info().getNickname());
            commentHolder.content.setText(TextUtils.isEmpty(entity.getContent()) ? "" : entity.getContent());
            commentHolder.time.setText(TextUtils.isEmpty(entity.getCtime()) ? "" : entity.getCtime());
            commentHolder.icon.setOnClickListener(
                    new UserIconClickListener(entity.getUser_info().getUid()));

        } else if (holder instanceof EmptyViewHolder) {

        }
    }

    @Override
    public int getContentItemViewType(int position) {
        // For example, an ItemCommentEntity at position 3 yields 3333, so
        // onCreateContentViewHolder inflates item_video_comment for it.
        Object object = items.get(position);
        if (object instanceof VideoPlayEntity) {
            return 1111;
        } else if (object instanceof BannerEntity) {
            return 2222;
        } else if (object instanceof ItemCommentEntity) {
            return 3333;
        } else if (object instanceof EmptyEntity) {
            return 4444;
        } else {
            return -1;
        }
    }


    @Override
    protected RecyclerView.ViewHolder createLoadMoreViewHolder(ViewGroup parent, int viewType) {
        // Wraps the shared load-more layout and a white spacer of height px_96 in a vertical
        // LinearLayout. LoadMoreViewHolder still finds its state views, because findViewById also
        // searches the wrapper's children.
        View loadView = LayoutInflater.from(getContext()).inflate(R.layout.item_load_more, parent, false);
        View bottomView = new View(getContext());
        bottomView.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        LinearLayout viewGroup = new LinearLayout(getContext());
        viewGroup.setOrientation(LinearLayout.VERTICAL);
        viewGroup.addView(loadView);
        viewGroup.addView(bottomView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getContext().getResources().getDimension(R.dimen.px_96)));
        return new LoadMoreViewHolder(viewGroup);
    }

    @Override
    public int getContentItemCount() {
        // Zero until setItems is given a list.
        return items != null ? items.size() : 0;
    }

    public List<Object> getItems() {
        return items;
    }


}
