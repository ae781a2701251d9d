/*
 * Plays a video above a paged comment list and lets vertical drags resize the video. The video
 * starts square at the view's width; dragging up shrinks it to half the width, and pulling down
 * while the list is at its top grows it back. The first comment page is given through
 * setmVideoCommentEntity, and later pages load through getCommentList when scrolling stops near
 * the bottom. CommentListCallback appends them and updates the shared isLoading, isFinish and page
 * fields. Call setVidAndUserInfo before setmVideoPlayEntity, and setmVideoPlayEntity before
 * setmVideoCommentEntity, so the video row and id are in place when the list is built.
 */
package com.dormefen.videoclip.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dormefen.videoclip.adapter.HomeFeedAdapter;
import com.dormefen.videoclip.api.VideoApi;
import com.dormefen.videoclip.entity.BannerEntity;
import com.dormefen.videoclip.entity.EmptyEntity;
import com.dormefen.videoclip.entity.ItemCommentEntity;
import com.dormefen.videoclip.entity.UserInfo;
import com.dormefen.videoclip.entity.VideoCommentEntity;
import com.dormefen.videoclip.entity.VideoPlayEntity;
import com.dormefen.videoclip.util.UserPrefs;
import com.mengwuxingqiu.video.R;

import java.util.ArrayList;
import java.util.List;

public class NewVideoPlayView extends FrameLayout {

    IjkplayView mVideoView;
    HomeFeedAdapter mVideoPlayComAdapter;


    private VideoCommentEntity mVideoCommentEntity;
    private VideoPlayEntity mVideoPlayEntity;
    private UserInfo mUserInfo;

    /**
     * True when no more pages should be requested; set by the first page and by each callback.
     */
    boolean isFinish = false;
    boolean isLoading = false;
    /**
     * Starts at 2 because page one comes in through setmVideoCommentEntity; the callback
     * increments it on success.
     */
    int page = 2;

    /**
     * Height of the shrunken video, half the width, set on the first measure.
     */
    float minHigh;
    private VideoApi mVideoWatchRequest;
    private String vid;
    private RecyclerView mCommentRecycler;
    private ValueAnimator mValueAnimator;
    int mWidth;
    private float mLastY;
    private int mTouchSlop;
    private ValueAnimator mStrengthAnimator;


    public NewVideoPlayView(Context context) {
        this(context, null);
    }

    public NewVideoPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewVideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

    }

    final void checkBottomAndLoadMore() {
        int childCount = mCommentRecycler.getChildCount();
        int count = mCommentRecycler.getLayoutManager().getItemCount();
        int firstPos = mCommentRecycler.getLayoutManager().getChildCount() > 0 ?
                ((LinearLayoutManager) mCommentRecycler.getLayoutManager()).findFirstVisibleItemPosition() : 0;
        // Loads once the remaining items fit within the first visible index plus one: with 30
        // items, 8 attached children and first visible 21, 22 <= 22 triggers. The flags stop
        // duplicate or needless requests.
        if (count - childCount <= firstPos + 1 && !isLoading && !isFinish) {
            getCommentList();
        }
    }

    private boolean checkIsTheVideoBelongMe() {
        // False if any step is missing; otherwise compares the video owner's uid with the stored
        // user id.
        return mVideoPlayEntity != null && mVideoPlayEntity.getUser_info() != null && mVideoPlayEntity.getUser_info().getUid() != null && mVideoPlayEntity.getUser_info().getUid().equals(UserPrefs.getUid());
    }

    private void doAnimation() {
        if (mValueAnimator == null) {
            // Start and end values are taken when the animator is first built, so later changes to
            // mWidth or minHigh are not seen by it.
            mValueAnimator = ValueAnimator.ofFloat(mWidth, minHigh);
            mValueAnimator.setDuration(300);
            mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float animatedValue = (Float) animation.getAnimatedValue();
                    // The video's parent in the layout must be a LinearLayout, or this cast fails.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mVideoView.getLayoutParams();
                    layoutParams.height = animatedValue.intValue();
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    mVideoView.setLayoutParams(layoutParams);
                }
            });
        }
        mValueAnimator.start();
    }

    private void getCommentList() {
        if (mVideoWatchRequest == null) {
            mVideoWatchRequest = new VideoApi();
        }
        // Set before the request so scroll events arriving in the meantime do not start a second
        // load; the callback clears it.
        isLoading = true;
        // The second argument is always 0 here; the page number comes from the shared field.
        mVideoWatchRequest.getCommentList(vid, 0, page, new CommentListCallback(this));


    }

    private void strengthAnimation() {
        if (mStrengthAnimator == null) {
            mStrengthAnimator = ValueAnimator.ofInt((int) minHigh, mWidth);
            mStrengthAnimator.setDuration(300);
            mStrengthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer animatedValue = (Integer) animation.getAnimatedValue();
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mVideoView.getLayoutParams();
                    layoutParams.height = animatedValue;
                    mVideoView.setLayoutParams(layoutParams);
                }
            });
        }
        mStrengthAnimator.start();
    }


    public void addComment(ItemCommentEntity itemCommentEntity) {
        if (mVideoPlayComAdapter != null && mVideoPlayComAdapter.getItems
                () != null) {
            // Scrolls to the top so the new comment is visible, and inserts it at index 2, right
            // after the video row and banner that setmVideoCommentEntity places first.
            mCommentRecycler.smoothScrollToPosition(0);
            mVideoPlayComAdapter.getItems().add(2, itemCommentEntity);
            mVideoPlayComAdapter.notifyItemInserted(2);
        }
    }


    public IjkplayView getmVideoView() {
        return mVideoView;
    }

    public void notification() {
        if (mVideoPlayComAdapter != null)
            mVideoPlayComAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Content is inflated here rather than in the constructor, so the child fields exist only
        // after XML inflation.
        View content = inflate(getContext(), R.layout.new_view_video_play, this);
        mVideoView = (IjkplayView) content.findViewById(R.id.video_view);
        mCommentRecycler = (RecyclerView) content.findViewById(R.id.video_recycler_view);
        mCommentRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Checks for more comments only once scrolling has come to rest.
                        checkBottomAndLoadMore();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }
        });
        mVideoPlayComAdapter = new HomeFeedAdapter(getContext(), true);
        // The footer stays off until a page with comments arrives.
        mVideoPlayComAdapter.setFooterState(false, false);
        mCommentRecycler.setAdapter(mVideoPlayComAdapter);
        mCommentRecycler.setItemAnimator(new DefaultItemAnimator());
        mCommentRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        int action = ev.getAction();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // mLastY is set only on ACTION_DOWN, so dy is the whole distance since the finger
                // went down; negative means an upward drag.
                float dy = y - mLastY;
                int measuredHeight = mVideoView.getMeasuredHeight();
                // An upward drag past the touch slop while the video is still full size shrinks it
                // and takes over the gesture from the list.
                if (Math.abs(dy) > mTouchSlop && measuredHeight >= mWidth && dy < 0) {
                    doAnimation();
                    return true;
                }
                // The list cannot scroll further up, which means it is showing its top.
                boolean isEnd = !ViewCompat.canScrollVertically(mCommentRecycler, -1);
                // A downward drag at the top of the list while the video is shrunk restores it to
                // full size.
                if (Math.abs(dy) > mTouchSlop && dy > 0 && measuredHeight < mWidth && isEnd) {
                    strengthAnimation();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes are fixed once, on the first measure that has a width; later measures keep them.
        if (mWidth <= 0) {
            mWidth = getMeasuredWidth();
            LinearLayout.LayoutParams videoParams = (LinearLayout.LayoutParams) mVideoView.getLayoutParams();
            videoParams.width = mWidth;
            videoParams.height = mWidth;
            mVideoView.setLayoutParams(videoParams);


            LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams) mCommentRecycler.getLayoutParams();
            listParams.width = mWidth;
            minHigh = mWidth / 2.0f;
            // With width 1080 and height 1920 the video is 1080 square, minHigh is 540 and the
            // list is 1380, so the list fills the space left once the video has shrunk.
            listParams.height = (int) (getMeasuredHeight() - minHigh);
            mCommentRecycler.setLayoutParams(listParams);
        }

    }

    public void setVidAndUserInfo(String vid, UserInfo userInfo) {
        this.vid = vid;
        this.mUserInfo = userInfo;
    }

    public void setmVideoCommentEntity(VideoCommentEntity videoCommentEntity) {
        this.mVideoCommentEntity = videoCommentEntity;

        List<Object> items = new ArrayList<>();
        if (mVideoPlayEntity != null) {
            // Without a video entity the follow-button state is not updated and the list starts
            // with the banner.
            mVideoPlayComAdapter.setHideFollowButton(checkIsTheVideoBelongMe());
            items.add(this.mVideoPlayEntity);
        }
        BannerEntity bannerEntity = new BannerEntity();
        items.add(bannerEntity);
        if (videoCommentEntity != null && videoCommentEntity.getList() != null && videoCommentEntity.getList().size() > 0) {
            items.addAll(videoCommentEntity.getList());
            mVideoPlayComAdapter.setFooterState(true, false);
            isFinish = false;
        } else {
            mVideoPlayComAdapter.setFooterState(false, false);
            items.add(new EmptyEntity());
            // An empty first page ends paging and shows an EmptyEntity row instead.
            isFinish = true;
        }
        mVideoPlayComAdapter.setItems(items);
        mVideoPlayComAdapter.notifyDataSetChanged();
    }

    public void setmVideoPlayEntity(VideoPlayEntity videoPlayEntity) {
        this.mVideoPlayEntity = videoPlayEntity;
        if (mVideoView != null) {
            // Passes the id set earlier by setVidAndUserInfo, so that call has to come first.
            mVideoView.setVideoInfo(videoPlayEntity, vid);
        }
    }

    public void updateLike(boolean like) {
        // The like count is stored as a numeric string; with "12", liking sets "13" and unliking
        // sets "11". A non-numeric value makes parseInt throw.
        int good = Integer.parseInt(mVideoPlayEntity.getGood());
        if (like) {
            mVideoPlayEntity.setIs_good("1");
            mVideoPlayEntity.setGood((good + 1) + "");
        } else {
            mVideoPlayEntity.setIs_good("0");
            mVideoPlayEntity.setGood((good - 1) + "");
        }
        mVideoPlayComAdapter.notifyDataSetChanged();
    }
}
