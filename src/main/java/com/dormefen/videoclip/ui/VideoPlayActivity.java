/*
 * Plays one video, identified by a vid extra, and lets the user like it, comment on it, follow its
 * author, share it or delete it. onCreate registers for EventBus events and requests the video
 * details. Only a successful detail reply stores videoEntity, sets up the like and share buttons
 * and then requests the comment list. Every server call goes through one lazily created VideoApi,
 * and the callbacks update videoEntity and refresh NewVideoPlayView. Actions raised inside the
 * play view arrive as EventEntry codes in OnEvent, which dispatches them to commenting, following,
 * deleting, closing or opening a profile.
 */
package com.dormefen.videoclip.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dormefen.videoclip.VideoclipApplication;
import com.dormefen.videoclip.callback.ShareCallback;
import com.dormefen.videoclip.entity.EventEntry;
import com.dormefen.videoclip.entity.ItemCommentEntity;
import com.dormefen.videoclip.entity.Result;
import com.dormefen.videoclip.entity.VideoCommentEntity;
import com.dormefen.videoclip.entity.VideoPlayEntity;
import com.dormefen.videoclip.network.ApiCallback;
import com.dormefen.videoclip.api.VideoApi;
import com.dormefen.videoclip.player.VideoPlayer;
import com.dormefen.videoclip.util.AnalyticsEvents;
import com.dormefen.videoclip.util.EventBusHelper;
import com.dormefen.videoclip.util.JsonUtils;
import com.dormefen.videoclip.util.QqShare;
import com.dormefen.videoclip.util.TimeFormatter;
import com.dormefen.videoclip.util.ToastUtils;
import com.dormefen.videoclip.util.UserPrefs;
import com.dormefen.videoclip.util.WeChatShare;
import com.dormefen.videoclip.view.InputView;
import com.dormefen.videoclip.view.NewVideoPlayView;
import com.dormefen.videoclip.view.ShareDialog;
import com.mengwuxingqiu.video.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class VideoPlayActivity extends BaseActivity {
    NewVideoPlayView videoPlayView;
    View inputTrigger;
    InputView expandInput;
    ImageView likeButton;

    /**
     * Null until the detail request succeeds; isOwner, sharing and onResume all depend on it being
     * set.
     */
    VideoPlayEntity videoEntity;
    ImageView shareButton;
    String vid;
    ShareDialog shareDialog;
    /**
     * Created by whichever request method runs first, then shared by all later requests.
     */
    private VideoApi videoApi;
    /**
     * Sort order passed to the comment list request; it stays 1 in this class.
     */
    private int sortType = 1;


    /**
     * loadVidFromIntent reads back the vid extra written here.
     */
    public static Intent createIntent(Context context, String vid) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("vid", vid);
        return intent;
    }

    /**
     * 分享视频
     */

    private void shareToWeChat(int shareType) {
        // shareType is the dialog's item type, 0 or 1 on this path, and is passed through
        // unchanged. Both callback methods are empty, so nothing happens after a share.
        new WeChatShare(this, shareType).share(new ShareCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onCancel() {

            }
        }, videoEntity.getAvatar(), videoEntity.getShare(), videoEntity.getTitle(), videoEntity.getTitle());
    }

    private void followUser(final VideoPlayEntity entity) {
        if (videoApi == null) {
            videoApi = new VideoApi();
        }
        // is_follow "0" means not yet following, so true asks the server to follow and false to
        // unfollow. For example, "0" sends true, and on success the entity flips to "1".
        boolean isFollowUser = "0".equals(entity.getIs_follow()) ? true : false;
        videoApi.setFollow(entity.getUser_info().getUid(), 0, isFollowUser, new ApiCallback() {
            @Override
            public Object onHandleJSON(int requestCode, JSONObject response) {
                return null;
            }

            @Override
            public void onPostExecute(int requestCode, Result result) {
                if (result.getCode() == 1) {

                    if ("0".equals(entity.getIs_follow())) {
                        entity.setIs_follow("1");
                        ToastUtils.show(VideoPlayActivity.this, "关注成功");
                    } else {
                        entity.setIs_follow("0");
                        ToastUtils.show(VideoPlayActivity.this, "取消关注成功");
                    }
                    // The flag changes locally only after the server confirms, and then the view
                    // redraws from the changed entity.
                    videoPlayView.notification();
                } else {
                    ToastUtils.show(VideoPlayActivity.this, result.getInfo());
                }
            }

            @Override
            public void onError(int requestCode, Exception e) {
                ToastUtils.show(VideoPlayActivity.this, e.getMessage());
            }
        });
    }

    private void addComment(String contentResult) {
        // Builds a local comment from the posted text, the current time and the stored user info,
        // so it can appear without reloading the list.
        ItemCommentEntity itemCommentEntity = new ItemCommentEntity();
        itemCommentEntity.setContent(contentResult);
        itemCommentEntity.setCtime(TimeFormatter.formatDateTime(System.currentTimeMillis()));
        itemCommentEntity.setUser_info(UserPrefs.getUserInfo());
        videoPlayView.addComment(itemCommentEntity);
    }

    private void shareToQq(int shareType) {
        // Dialog type 3 maps to QQ share type 0, and any other type that reaches here, such as 2,
        // maps to 1.
        int qqShareType =  (shareType == 3 ? 0:1);
        new QqShare(this,qqShareType).share(null,videoEntity.getAvatar(),videoEntity.getShare(),videoEntity.getTitle(),videoEntity.getComment());
    }

    private void postComment(final String contentResult) {
        if (videoApi == null) {
            videoApi = new VideoApi();
        }
        videoApi.postComment(vid, 0, contentResult, (new ApiCallback() {
            @Override
            public Object onHandleJSON(int requestCode, JSONObject response) {
                return null;
            }

            @Override
            public void onPostExecute(int requestCode, Result result) {
                if (result.getCode() == 1) {
                    // The comment is added locally and the analytics event is sent only on
                    // success.
                    addComment(contentResult);
                    AnalyticsEvents.reportEvent(VideoclipApplication.getInstance(), AnalyticsEvents.commentEvent);
                    // The count is held as a string and goes up by one, so "7" becomes "8". The
                    // step is skipped when the count is empty.
                    if (!TextUtils.isEmpty(videoEntity.getComment())) {
                        int commentNum = Integer.parseInt(videoEntity.getComment());
                        videoEntity.setComment(String.valueOf(commentNum + 1));
                        videoPlayView.notification();
                    }
                }
                // A non-empty server message is toasted whatever the result code.
                if (!TextUtils.isEmpty(result.getInfo())) {
                    ToastUtils.show(VideoPlayActivity.this, result.getInfo());
                }
            }

            @Override
            public void onError(int requestCode, Exception e) {
                ToastUtils.show(VideoPlayActivity.this, e.getMessage());
            }
        }));
    }


    private void loadVidFromIntent() {
        vid = getIntent().getStringExtra("vid");
    }

    final void loadComments() {
        if (videoApi == null) {
            videoApi = new VideoApi();
        }
        // onHandleJSON parses the reply into a VideoCommentEntity, which onPostExecute then reads
        // back from result.getData().
        videoApi.getCommentList(vid, 0, sortType, new ApiCallback() {
            @Override
            public Object onHandleJSON(int requestCode, JSONObject response) {
                return JsonUtils.fromJson(response.toString(), VideoCommentEntity.class);

            }

            @Override
            public void onPostExecute(int requestCode, Result result) {

                VideoCommentEntity videoCommentEntity = null;
                if (result.getCode() == 1) {
                    if (result.getData() != null) {
                        videoCommentEntity = (VideoCommentEntity) result.getData();

                    }
                } else {
                    ToastUtils.show(VideoPlayActivity.this, result.getInfo());
                }
                // Runs on every reply, so a failure or missing data hands null to the view.
                videoPlayView.setmVideoCommentEntity(videoCommentEntity);

            }

            // Network errors are ignored here, which leaves the comment area unchanged.
            @Override
            public void onError(int requestCode, Exception e) {

            }
        });
    }

    private void loadVideoDetail() {
        if (videoApi == null) {
            videoApi = new VideoApi();
        }
        videoApi.getVideoInfo(vid, 0, new ApiCallback() {
            @Override
            public Object onHandleJSON(int requestCode, JSONObject response) {
                return JsonUtils.fromJson(response.toString(), VideoPlayEntity.class);
            }

            @Override
            public void onPostExecute(int requestCode, Result result) {
                if (result.getCode() == 1) {
                    // Content is shown for any success code, even when the data is not a
                    // VideoPlayEntity.
                    showContent();
                    if (result.getData() instanceof VideoPlayEntity) {
                        videoEntity = (VideoPlayEntity) result.getData();
                        // is_good "0" leaves the like button unselected and any other value marks
                        // it liked. The click handler uses that state to choose between liking and
                        // unliking.
                        if (videoEntity.getIs_good().equals("0")) {
                            likeButton.setSelected(false);
                        } else {
                            likeButton.setSelected(true);
                        }
                        likeButton.setVisibility(View.VISIBLE);
                        videoPlayView.setVidAndUserInfo(vid, videoEntity.getUser_info());
                        videoPlayView.setmVideoPlayEntity(videoEntity);
                        // The share button is revealed here only for the video's owner.
                        if (isOwner()) {
                            shareButton.setVisibility(View.VISIBLE);
                        }
                    }
                    // Comments are requested only after the details succeed, so a failed detail
                    // load never fetches them.
                    loadComments();
                } else {
                    // Only code -1 switches to the error screen; other failure codes just show the
                    // server message.
                    if (result.getCode() == -1) {
                        showError();
                    }
                    ToastUtils.show(VideoPlayActivity.this, result.getInfo());
                }
            }

            @Override
            public void onError(int requestCode, Exception e) {
                showError();
                ToastUtils.show(VideoPlayActivity.this, e.getMessage());
            }
        });
    }


    final void likeVideo() {
        if (videoApi == null) {
            videoApi = new VideoApi();
        }
        videoApi.likeVideo(vid, 0, new ApiCallback() {
            @Override
            public Object onHandleJSON(int requestCode, JSONObject response) {
                return null;
            }

            @Override
            public void onPostExecute(int requestCode, Result result) {
                // The button becomes selected only when the server accepts, while the analytics
                // event below is sent for any reply.
                if (result.getCode() == 1) {
                    likeButton.setSelected(true);
                    videoPlayView.updateLike(true);
                }
                AnalyticsEvents.reportEvent(VideoclipApplication.getInstance(),AnalyticsEvents.likeEvent);
                if (!TextUtils.isEmpty(result.getInfo())) {
                    ToastUtils.show(VideoPlayActivity.this, result.getInfo());
                }
                // The click handler disabled the button, so both callbacks re-enable it; this
                // blocks duplicate requests while one is in flight.
                likeButton.setClickable(true);
            }

            @Override
            public void onError(int requestCode, Exception e) {
                likeButton.setClickable(true);
            }
        });
    }


    /**
     * Works like likeVideo but sends no analytics event: success clears the selected state and
     * tells the view.
     */
    final void cancelLike() {
        if (videoApi == null) {
            videoApi = new VideoApi();
        }
        videoApi.unlikeVideo(vid, 0, new ApiCallback() {
            @Override
            public Object onHandleJSON(int requestCode, JSONObject response) {
                return null;
            }

            @Override
            public void onPostExecute(int requestCode, Result result) {
                if (result.getCode() == 1) {
                    likeButton.setSelected(false);
                    videoPlayView.updateLike(false);
                }
                if (!TextUtils.isEmpty(result.getInfo())) {
                    ToastUtils.show(VideoPlayActivity.this, result.getInfo());
                }
                likeButton.setClickable(true);
            }

            @Override
            public void onError(int requestCode, Exception e) {
                likeButton.setClickable(true);
            }
        });
    }

    private void deleteVideo() {
        if (videoApi == null) {
            videoApi = new VideoApi();
        }
        videoApi.deleteVideo(vid, 0, new ApiCallback() {
            @Override
            public Object onHandleJSON(int requestCode, JSONObject response) {
                return null;
            }

            @Override
            public void onPostExecute(int requestCode, Result result) {
                if (result.getCode() == 1) {
                    AnalyticsEvents.reportEvent(VideoclipApplication.getInstance(), AnalyticsEvents.deleteEvent);
                    // Event 21 is posted before finish and event 20 after it, and both carry the
                    // vid.
                    EventBusHelper.postEntry(EventEntry.getInstance(21, vid));
                    ToastUtils.show(VideoPlayActivity.this, "删除成功");
                    finish();
                    EventBusHelper.postEntry(EventEntry.getInstance(20, vid));
                } else {
                    ToastUtils.show(VideoPlayActivity.this, result.getInfo());
                }
            }

            @Override
            public void onError(int requestCode, Exception e) {
                ToastUtils.show(VideoPlayActivity.this, e.getMessage());
            }
        });
    }

    /**
     * Each link is null-checked, so a missing entity, user info or uid gives false instead of
     * throwing. For example, an author uid "42" and a stored uid "42" give true.
     */
    final boolean isOwner() {
        if (videoEntity != null && videoEntity.getUser_info() != null && videoEntity.getUser_info().getUid() != null && videoEntity.getUser_info().getUid().equals(UserPrefs.getUid())) {
            return true;
        }
        return false;
    }

    @Override
    public void initListeners() {
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is built once, with the owner flag as it stands at the first tap.
                // Later taps reuse it and only replace its item listener.
                if (shareDialog == null) {
                    shareDialog = new ShareDialog(VideoPlayActivity.this, isOwner());
                }
                shareDialog.setmOnItemClik(new ShareDialog.OnItemClik() {
                    @Override
                    public void onClik(int type) {
                        // Types 0 and 1 go to WeChat; every other type goes to QQ.
                        if (type != 1&&type != 0) {
                            shareToQq(type);
                        } else {
                            shareToWeChat(type);
                        }
                    }
                });
                shareDialog.show();
            }
        });

        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored uid means no one is logged in, so no request is sent.
                if (TextUtils.isEmpty(UserPrefs.getUid())) {
                    ToastUtils.show(VideoPlayActivity.this, "请先登录");
                } else {
                    // The button stays disabled until the request's callback re-enables it, and
                    // its selected state decides between liking and unliking.
                    likeButton.setClickable(false);
                    if (!likeButton.isSelected()) {
                        likeVideo();
                    } else {
                        cancelLike();
                    }
                }
            }
        });

        pagingController.addNodataView(LayoutInflater.from(this).inflate(R.layout.view_search_empty, null, false));
        initPaging();
        // Tapping the trigger view opens the expanded input.
        expandInput.setTouchView(inputTrigger);
        inputTrigger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandInput.showInputView();
            }
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // vid must be read here, because every request method uses it.
        loadVidFromIntent();
        setContentView(R.layout.activity_video_play);
        videoPlayView = (NewVideoPlayView) findViewById(R.id.video_play_view);
        inputTrigger = findViewById(R.id.video_input);
        shareButton = (ImageView) findViewById(R.id.share_video);
        expandInput = (InputView) findViewById(R.id.video_expand_input);
        likeButton = (ImageView) findViewById(R.id.btn_add_like);
    }

    /**
     * POSTING mode runs the handler on the thread that posted the event, which EventBus requires
     * for the cancelEventDelivery call below.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void OnEvent(EventEntry eventEntry) {
        switch (eventEntry.getCode()) {
            // Code 4 carries the comment text as its payload and needs a logged-in user.
            case 4:
                if (TextUtils.isEmpty(UserPrefs.getUid())) {
                    ToastUtils.show(VideoPlayActivity.this, "请先登录");
                } else {
                    postComment((String) eventEntry.getSubscribe());
                }
                break;
            case 12://查看个人页面
                // With no payload the video author's profile opens; otherwise the payload is the
                // uid to open.
                if (eventEntry.getSubscribe() == null) {
                    startActivityWithAnim(MineDetailActivity.newIntent(videoEntity.getUser_info().getUid(), this), 1);
                } else {
                    startActivityWithAnim(MineDetailActivity.newIntent((String) eventEntry.getSubscribe(), this), 1);
                }
                // Playback is released before leaving. Cancelling delivery stops lower-priority
                // subscribers from also handling this event.
                VideoPlayer.getInstance().release();
                EventBus.getDefault().cancelEventDelivery(eventEntry);
                break;

            case 3:finish();break;
            case 11:deleteVideo();break;
            // Code 10 carries the VideoPlayEntity whose author is to be followed or unfollowed.
            case 10:
                if (TextUtils.isEmpty(UserPrefs.getUid())) {
                    ToastUtils.show(VideoPlayActivity.this, "请先登录");
                } else {
                    followUser((VideoPlayEntity) eventEntry.getSubscribe());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate so events arrive from the start, and unregistered in
        // onDestroy.
        EventBusHelper.register(this);//注册事件
        super.onCreate(savedInstanceState);
        // Uses vid, so vid must already have been read from the intent by this point.
        loadVideoDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reads the static field directly, so release runs only when a player already exists.
        if (VideoPlayer.instance != null) {
            VideoPlayer.getInstance().release();
        }
        EventBusHelper.unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the shared player, if there is one, whenever the screen leaves the foreground.
        if (VideoPlayer.getInstance() != null && VideoPlayer.getInstance().getPlayer() != null) {
            VideoPlayer.getInstance().getPlayer().pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback is restored only after the details have loaded and a vid is known.
        if (videoEntity != null && videoPlayView != null && !TextUtils.isEmpty(vid)) {
            videoPlayView.getmVideoView().restoreVideo("");
        }
    }
}
