/*
 * Robolectric tests that drive the video screen against the local test server and check what it
 * shows, what it sends and what it starts. Each test opens screens through start or open, which
 * record their controllers in opened, and closeScreens destroys whichever are still alive and
 * releases the shared VideoPlayer. Events posted through EventBusHelper reach onEvent while the
 * test is registered and pile up in events. Asynchronous results are awaited by polling with
 * waitFor, and settle is called inside the polls so that the main looper delivers replies and lays
 * out the list.
 */
package com.dormefen.videoclip;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dormefen.videoclip.adapter.HomeFeedAdapter;
import com.dormefen.videoclip.api.AccountApi;
import com.dormefen.videoclip.api.VideoApi;
import com.dormefen.videoclip.entity.EventEntry;
import com.dormefen.videoclip.entity.ItemCommentEntity;
import com.dormefen.videoclip.entity.Result;
import com.dormefen.videoclip.entity.VideoPlayEntity;
import com.dormefen.videoclip.network.ApiCallback;
import com.dormefen.videoclip.player.VideoPlayer;
import com.dormefen.videoclip.ui.ExpendVideoActivity;
import com.dormefen.videoclip.ui.MineDetailActivity;
import com.dormefen.videoclip.ui.VideoFullActivity;
import com.dormefen.videoclip.ui.VideoPlayActivity;
import com.dormefen.videoclip.util.EventBusHelper;
import com.dormefen.videoclip.util.JsonUtils;
import com.dormefen.videoclip.util.UserPrefs;
import com.dormefen.videoclip.wxapi.WXEntryActivity;
import com.mengwuxingqiu.video.R;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video screen: playback and details, comments, like, follow, share, delete, full screen, and the
 * rules and error paths they rest on.
 */
public class WatchAndInteractTest extends ServerTestBase {
    /**
     * Every VideoPlayActivity built by start, in order. A test may already have destroyed some
     * through close, so teardown checks each one.
     */
    private final List<ActivityController<VideoPlayActivity>> opened = new ArrayList<>();
    /**
     * Filled by onEvent between register and unregister. A test that reads events by index clears
     * it after logging in, so index 0 is the first event after that point.
     */
    private final List<EventEntry> events = new ArrayList<>();

    @Before
    public void loggedOut() {
        // Each test starts with no saved user. Tests that need an account call logIn themselves.
        UserPrefs.clearUser();
        EventBusHelper.register(this);
    }

    @After
    public void closeScreens() {
        EventBusHelper.unregister(this);
        for (ActivityController<VideoPlayActivity> screen : opened) {
            // close destroys a screen but leaves it in opened, so this check skips any screen that
            // is already gone.
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        // The static field is read directly rather than through getInstance(), and it is checked
        // for null because a test can leave it null (see eventsOpenProfilesAndCloseTheScreen).
        if (VideoPlayer.instance != null) {
            VideoPlayer.instance.release();
        }
    }

    @Subscribe
    public void onEvent(EventEntry entry) {
        events.add(entry);
    }

    @Test
    public void playsTheVideoWithItsDetailsAndCountsTheWatch() throws Exception {
        VideoPlayActivity screen = open("1");
        assertEquals("布丁", text(screen, R.id.author_name));
        assertTrue(text(screen, R.id.author_content).contains("布丁的午后"));
        // content_follow holds the watch count. It shows 120 before this visit and 121 on the
        // reopen at the end of the test.
        assertEquals("120", text(screen, R.id.content_follow));
        assertEquals("2", text(screen, R.id.content_like));
        assertEquals("2", text(screen, R.id.content_comment));
        // The topic in the title opens the topic; the row bound again to a video without one opens nothing.
        screen.findViewById(R.id.author_content).performClick();
        assertEquals("1", shadowOf(screen).getNextStartedActivity().getStringExtra("target"));
        ((VideoPlayEntity) items(screen).get(0)).setmTopicInfo(null);
        ((RecyclerView) screen.findViewById(R.id.video_recycler_view)).getAdapter().notifyDataSetChanged();
        settle();
        assertEquals("布丁的午后 #晒猫大赛#", text(screen, R.id.author_content));
        screen.findViewById(R.id.author_content).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The player's source is the server's base url plus the media path for video 1.
        assertEquals(server.getBaseUrl() + "/media/clip1.mp4", VideoPlayer.getInstance().getDataUrl());
        waitFor(() -> VideoPlayer.getInstance().getPlayer().isPlaying());
        assertEquals(View.GONE, screen.findViewById(R.id.video_cover).getVisibility());
        // The screen is destroyed so that the reopen below fetches the details again and shows the
        // counted watch.
        close(screen);
        // The first visit was reported as a watch.
        assertEquals("121", text(open("1"), R.id.content_follow));
    }

    @Test
    public void readsCommentsPageByPage() throws Exception {
        logIn("13800000002", "123456");
        // Each post is awaited before the next one is sent, so the server stores 评论1 through 评论21
        // in that order.
        for (int i = 1; i <= 21; i++) {
            final Result[] done = new Result[1];
            new VideoApi().postComment("3", 0, "评论" + i, callback(done, null));
            waitFor(() -> done[0] != null);
        }
        VideoPlayActivity screen = open("3");
        // The first page holds 20 comments, newest first, so the 21st comment posted sits at index
        // 0.
        assertEquals(20, comments(screen).size());
        assertEquals("评论21", comments(screen).get(0).getContent());
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.video_recycler_view);
        // Scrolling to the last row is what brings in the next page. settle runs inside the poll
        // so that the scroll and the load can finish.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> { settle(); return comments(screen).size() == 21; });
        assertEquals("评论1", comments(screen).get(20).getContent());
    }

    @Test
    public void postsACommentThatShowsAndCounts() throws Exception {
        logIn("13800000002", "123456");
        VideoPlayActivity screen = open("1");
        screen.findViewById(R.id.video_input).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.video_expand_input).getVisibility());
        EditText input = (EditText) screen.findViewById(R.id.input_ed);
        input.setText("真乖");
        screen.findViewById(R.id.sent).performClick();
        // The comment count goes from 2 to 3 only after the server accepts the comment, so the
        // poll waits for that.
        waitFor(() -> { settle(); return "3".equals(text(screen, R.id.content_comment)); });
        assertEquals("真乖", comments(screen).get(0).getContent());
        // The new comment carries the logged-in account's nickname, 旺财 for 13800000002.
        assertEquals("旺财", comments(screen).get(0).getUser_info().getNickname());
        assertEquals("", input.getText().toString());
        close(screen);
        assertEquals("真乖", comments(open("1")).get(0).getContent());
    }

    @Test
    public void likesAndUnlikes() throws Exception {
        logIn("13800000002", "123456");
        VideoPlayActivity screen = open("3");
        View like = screen.findViewById(R.id.btn_add_like);
        assertFalse(like.isSelected());
        like.performClick();
        waitFor(() -> { settle(); return "1".equals(text(screen, R.id.content_like)); });
        assertTrue(like.isSelected());
        close(screen);
        VideoPlayActivity again = open("3");
        View likeAgain = again.findViewById(R.id.btn_add_like);
        // On the reopen, the like state comes from the server and is not left over from the
        // previous screen.
        assertTrue(likeAgain.isSelected());
        likeAgain.performClick();
        waitFor(() -> { settle(); return "0".equals(text(again, R.id.content_like)); });
        assertFalse(likeAgain.isSelected());
    }

    @Test
    public void followsAndUnfollowsTheAuthor() throws Exception {
        logIn("13800000001", "123456");
        VideoPlayActivity screen = open("3");
        assertEquals("+ 关注", text(screen, R.id.btn_add_follow));
        screen.findViewById(R.id.btn_add_follow).performClick();
        waitFor(() -> { settle(); return "已关注".equals(text(screen, R.id.btn_add_follow)); });
        close(screen);
        VideoPlayActivity again = open("3");
        assertEquals("已关注", text(again, R.id.btn_add_follow));
        again.findViewById(R.id.btn_add_follow).performClick();
        waitFor(() -> { settle(); return "+ 关注".equals(text(again, R.id.btn_add_follow)); });
    }

    @Test
    public void followsAndUnfollowsFromTheProfile() throws Exception {
        logIn("13800000002", "123456");
        // Two passes on the profile of uid 1003. The first starts followed and the click
        // unfollows. The second starts unfollowed and the click follows again, which is why the
        // last toast is 关注成功.
        for (String shown : new String[]{"已关注", "+ 关注"}) {
            ActivityController<MineDetailActivity> profile = Robolectric.buildActivity(MineDetailActivity.class,
                    MineDetailActivity.newIntent("1003", RuntimeEnvironment.getApplication())).setup();
            final TextView follow = (TextView) profile.get().findViewById(R.id.mine_follow);
            // The profile loads its follow state asynchronously, so the test waits for the
            // expected label before clicking.
            waitFor(() -> shown.equals(follow.getText().toString()));
            follow.performClick();
            waitFor(() -> !shown.equals(follow.getText().toString()));
            profile.pause().stop().destroy();
        }
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharesToWeChatAndQq() throws Exception {
        logIn("13800000001", "123456");
        VideoPlayActivity screen = open("1");
        String page = server.getBaseUrl() + "/share/1";
        shareDialog(screen).findViewById(R.id.share_wechat).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // WeChat starts <package>.wxapi.WXEntryActivity, the manifest's alias of the app's class.
        Intent reply = shadowOf(screen).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(reply.getComponent(), 0).targetActivity);
        // Launching the reply runs WXEntryActivity's handling, which then finishes it.
        Activity wechat = launch(WXEntryActivity.class, reply);
        assertTrue(wechat.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("WeChat").get(0).msg.startsWith("chat: 布丁的午后"));
        assertTrue(ShadowLog.getLogsForTag("WeChat").get(0).msg.endsWith(page));
        shareDialog(screen).findViewById(R.id.share_qq).performClick();
        settle();
        // A QQ share is checked the same way, through its log line under the tag QQ.
        String qq = ShadowLog.getLogsForTag("QQ").get(0).msg;
        assertTrue(qq.startsWith("QQ: ") && qq.contains(page));
    }

    @Test
    public void ownerDeletesTheVideo() throws Exception {
        // 13800000001 owns video 4, so the delete entry is shown in the share dialog.
        logIn("13800000001", "123456");
        events.clear();
        VideoPlayActivity screen = open("4");
        Dialog dialog = shareDialog(screen);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.share_delete).getVisibility());
        dialog.findViewById(R.id.share_delete).performClick();
        waitFor(screen::isFinishing);
        // Code 11 is the one serverRefusalsShowTheirInfo posts to ask the screen to delete. It
        // comes first here, followed by codes 21 and 20, and both of those carry the video id.
        assertEquals(11, events.get(0).getCode());
        assertEquals(21, events.get(1).getCode());
        assertEquals("4", events.get(1).getSubscribe());
        assertEquals(20, events.get(2).getCode());
        assertEquals("4", events.get(2).getSubscribe());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playsFullScreen() throws Exception {
        VideoPlayActivity screen = open("1");
        waitFor(() -> VideoPlayer.getInstance().getPlayer().isPlaying());
        VideoPlayEntity video = (VideoPlayEntity) items(screen).get(0);
        screen.findViewById(R.id.video_full).performClick();
        // The click on video_full starts the next activity, and launchNext brings it up.
        Activity full = launchNext(screen);
        assertTrue(full instanceof VideoFullActivity);
        // The same player goes on in the full-screen view.
        assertTrue(VideoPlayer.getInstance().getPlayer().isPlaying());
        assertEquals(video.getUrl(), VideoPlayer.getInstance().getDataUrl());
        assertEquals("退出全屏", text(full, R.id.video_full));
        full.findViewById(R.id.video_full).performClick();
        assertTrue(full.isFinishing());

        // The expanded view gets index 0 and the same entity. Its play button is visible until the
        // view is tapped.
        Activity expanded = launch(ExpendVideoActivity.class,
                ExpendVideoActivity.createIntent(RuntimeEnvironment.getApplication(), 0, video));
        assertEquals(View.VISIBLE, expanded.findViewById(R.id.video_play).getVisibility());
        expanded.findViewById(R.id.video_view).performClick();
        waitFor(() -> expanded.findViewById(R.id.video_cover).getVisibility() == View.GONE);
        assertTrue(VideoPlayer.getInstance().getPlayer().isPlaying());
        expanded.findViewById(R.id.video_full).performClick();
        assertTrue(expanded.isFinishing());
        // Another video in the same player is opened afresh and plays.
        final Result[] other = new Result[1];
        // Video 2 is fetched and parsed into a VideoPlayEntity so that it can be passed in the
        // intent at index 1. The test then checks that the player switches its source to clip2.
        new VideoApi().getVideoInfo("2", 0, callback(other, VideoPlayEntity.class));
        waitFor(() -> other[0] != null);
        Activity next = launch(ExpendVideoActivity.class, ExpendVideoActivity.createIntent(
                RuntimeEnvironment.getApplication(), 1, (VideoPlayEntity) other[0].getData()));
        waitFor(() -> next.findViewById(R.id.video_cover).getVisibility() == View.GONE);
        assertEquals(server.getBaseUrl() + "/media/clip2.mp4", VideoPlayer.getInstance().getDataUrl());
        assertTrue(VideoPlayer.getInstance().getPlayer().isPlaying());
    }

    @Test
    public void commentLikeAndFollowNeedALoginAndText() throws Exception {
        // No user is saved, so each action below is refused on the client side. The toast count
        // rises by one with each refused click.
        VideoPlayActivity screen = open("1");
        // The refusal comes at once, not from a server reply.
        screen.findViewById(R.id.btn_add_like).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.btn_add_follow).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        screen.findViewById(R.id.video_input).performClick();
        ((EditText) screen.findViewById(R.id.input_ed)).setText("真乖");
        screen.findViewById(R.id.sent).performClick();
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.sent).performClick();
        assertEquals("评论不能为空哦", ShadowToast.getTextOfLatestToast());
        assertEquals(2, events.size());
        // Nothing was started, so a refusal does not open another screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
        settle();
        // settle first, so that any late reply would already have changed these counts; they stay
        // as they were.
        assertEquals("2", text(screen, R.id.content_like));
        assertEquals("2", text(screen, R.id.content_comment));
        assertEquals("+ 关注", text(screen, R.id.btn_add_follow));
        assertTrue(screen.findViewById(R.id.btn_add_like).isClickable());
    }

    @Test
    public void serverRefusalsShowTheirInfo() throws Exception {
        // start is used instead of open because a missing video never shows author_name. The test
        // waits for the error toast instead.
        VideoPlayActivity missing = start("999");
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("视频不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(missing.findViewById(R.id.nodata_txt).isShown());
        close(missing);

        logIn("13800000002", "123456");
        VideoPlayActivity screen = open("1");
        // Not the owner: the server refuses the delete and the screen stays.
        EventBusHelper.postEntry(EventEntry.getInstance(11, null));
        waitFor(() -> ShadowToast.shownToastCount() > 1);
        assertEquals("只能删除自己的视频", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The session ended elsewhere: the comment is refused and not shown.
        final Result[] done = new Result[1];
        // The logout is awaited before the comment is sent, so the comment request comes after the
        // session has ended.
        new AccountApi().logout(0, callback(done, null));
        waitFor(() -> done[0] != null);
        screen.findViewById(R.id.video_input).performClick();
        ((EditText) screen.findViewById(R.id.input_ed)).setText("真乖");
        screen.findViewById(R.id.sent).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > 2);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals("2", text(screen, R.id.content_comment));
        // The refused comment is never added, so there are still only the 2 comments the screen
        // had before.
        assertEquals(2, comments(screen).size());
    }

    @Test
    public void eventsOpenProfilesAndCloseTheScreen() throws Exception {
        VideoPlayActivity screen = open("1");
        // Code 12 with a uid starts MineDetailActivity with that uid as the extra "uid".
        EventBusHelper.postEntry(EventEntry.getInstance(12, "1003"));
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(MineDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("1003", profile.getStringExtra("uid"));
        // The player is let go.
        assertNull(VideoPlayer.instance);
        // With no uid given, the screen still opens a profile, in this case uid 1001.
        EventBusHelper.postEntry(EventEntry.getInstance(12, null));
        assertEquals("1001", shadowOf(screen).getNextStartedActivity().getStringExtra("uid"));
        // Code 3 finishes the screen.
        EventBusHelper.postEntry(EventEntry.getInstance(3, null));
        assertTrue(screen.isFinishing());
    }

    /**
     * setup() takes the activity through create, start and resume. The data has not loaded yet
     * when this method returns.
     */
    private VideoPlayActivity start(String vid) {
        ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class,
                VideoPlayActivity.createIntent(RuntimeEnvironment.getApplication(), vid)).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Polls until the header row with author_name is bound. Before that, findViewById returns null
     * for it.
     */
    private VideoPlayActivity open(String vid) throws Exception {
        final VideoPlayActivity screen = start(vid);
        waitFor(() -> { settle(); return screen.findViewById(R.id.author_name) != null; });
        return screen;
    }

    /**
     * Destroys the matching controller but keeps it in opened. closeScreens then skips it because
     * it is already destroyed.
     */
    private void close(VideoPlayActivity screen) {
        for (ActivityController<VideoPlayActivity> controller : opened) {
            if (controller.get() == screen) {
                controller.pause().stop().destroy();
            }
        }
    }

    /** Logs in as NormalLoginActivity does: account/login, then UserPrefs.saveUser. */
    private static ApiCallback callback(final Result[] done, final Class<?> type) {
        // Callback whose result the caller polls for in done[0]. When type is given, the JSON is
        // parsed into that class, so getData() returns the entity. Otherwise the data is null. An
        // error is rethrown as an AssertionError.
        return new ApiCallback() {
            @Override
            public Object onHandleJSON(int code, JSONObject json) {
                return type == null ? null : JsonUtils.fromJson(json.toString(), type);
            }

            @Override
            public void onPostExecute(int code, Result result) {
                done[0] = result;
            }

            @Override
            public void onError(int code, Exception e) {
                throw new AssertionError(e);
            }
        };
    }

    /**
     * Clicking share_video shows the share dialog, and the newest dialog Robolectric has recorded
     * is returned.
     */
    private static Dialog shareDialog(VideoPlayActivity screen) {
        screen.findViewById(R.id.share_video).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Lets layout passes and scroll animations run. */
    private static void settle() {
        // Moves the main looper's clock on by 100 ms and runs every task that falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * The view must exist and be a TextView, or the cast and the call on it fail.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static List<Object> items(VideoPlayActivity screen) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.video_recycler_view);
        // The adapter's mixed list holds the video entity at index 0, followed by comment rows.
        return ((HomeFeedAdapter) list.getAdapter()).getItems();
    }

    /**
     * Keeps only the comment rows, in list order, so index 0 is the first comment shown.
     */
    private static List<ItemCommentEntity> comments(VideoPlayActivity screen) {
        List<ItemCommentEntity> comments = new ArrayList<>();
        for (Object item : items(screen)) {
            if (item instanceof ItemCommentEntity) {
                comments.add((ItemCommentEntity) item);
            }
        }
        return comments;
    }
}
