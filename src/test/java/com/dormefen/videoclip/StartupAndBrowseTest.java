/*
 * Tests start-up and browsing against the stub server that ServerTestBase starts for each test,
 * then the rules underneath: feed paging, refresh endings, the response envelope, request signing
 * and stored preferences. Screens are opened through open, which keeps each controller so
 * closeScreens can tear them down afterwards. Replies arrive asynchronously, so tests call settle,
 * which waits until the app's OkHttp dispatcher has no running calls and the main looper is idle,
 * before asserting. Some tests repoint the app at a throwaway HttpServer built by replies, for
 * envelopes the stub server never sends; once it is stopped nothing answers, which later checks
 * use as a network failure.
 */
package com.dormefen.videoclip;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dormefen.videoclip.adapter.BannerFeedAdapter;
import com.dormefen.videoclip.adapter.TopicFeedAdapter;
import com.dormefen.videoclip.api.BaseApi;
import com.dormefen.videoclip.entity.Result;
import com.dormefen.videoclip.entity.TabEntity;
import com.dormefen.videoclip.entity.UserInfo;
import com.dormefen.videoclip.network.ApiCallback;
import com.dormefen.videoclip.util.DigestUtil;
import com.dormefen.videoclip.util.JsonUtils;
import com.dormefen.videoclip.entity.EventEntry;
import com.dormefen.videoclip.entity.TabTypeEntity;
import com.dormefen.videoclip.entity.VideoListModel;
import com.dormefen.videoclip.network.NetworkClient;
import com.dormefen.videoclip.ui.FlashActivity;
import com.dormefen.videoclip.ui.GuidActivity;
import com.dormefen.videoclip.ui.LoginActivity;
import com.dormefen.videoclip.ui.SearchAcitivity;
import com.dormefen.videoclip.ui.SelectVideoActivity;
import com.dormefen.videoclip.ui.TopticListActivity;
import com.dormefen.videoclip.ui.VideoPlayActivity;
import com.dormefen.videoclip.ui.WebViewActivity;
import com.dormefen.videoclip.ui.mine.HotVideoFragment;
import com.dormefen.videoclip.util.ConfigPrefs;
import com.dormefen.videoclip.util.DeviceInfo;
import com.dormefen.videoclip.util.EventBusHelper;
import com.dormefen.videoclip.util.UserPrefs;
import com.dormefen.videoclip.util.VideoListStorage;
import com.mengwuxingqiu.video.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.bingoogolapple.bgabanner.BGABanner;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandlerHook;
import com.sun.net.httpserver.HttpServer;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start-up and browsing: config and version (J1), the first-run guide (J2), the update offer (J3), the home
 * shell (J4), the video feeds (J5), their banners (J6), the category grid (J7), search (J8) and the topic page
 * (J9), then the rules they rest on.
 */
public class StartupAndBrowseTest extends ServerTestBase {
    /**
     * Controllers of screens opened through open, plus the home screen that one test builds itself
     * for recreate.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Destroyed screens leave the event bus, so a later test's events reach only its own screens. */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            // Each controller is driven from resumed down to destroyed, in the order the screens
            // were opened.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void startStoresConfigAndShowsTheGuideOnlyOnce() throws Exception {
        // A stored user and one history entry go in first, so the start can be seen to clear both.
        UserPrefs.saveUser("1001", "stale", "布丁", "");
        VideoListStorage.add(new VideoListModel());
        Activity flash = open(FlashActivity.class, null);
        waitFor(flash::isFinishing);
        // The splash finishes only after it has stored what the config and version replies
        // carried.
        assertEquals("2", ConfigPrefs.getVersionCodeValue());
        assertEquals(server.getBaseUrl() + "/download", ConfigPrefs.getDownloadUrl());
        assertEquals(Arrays.asList("猫咪", "狗狗", "搞笑", "日常"), names(ConfigPrefs.getTabTypes()));
        // The tab types are checked both in preferences and on the application object, so the
        // start must fill in both.
        assertEquals(Arrays.asList("猫咪", "狗狗", "搞笑", "日常"), names(VideoclipApplication.getInstance().getTabTypes()));
        // The server no longer knows the stored session (login 0): user and history are gone.
        assertEquals("", UserPrefs.getUid());
        assertTrue(VideoListStorage.load().isEmpty());

        Activity guide = openNext(flash);
        assertTrue(guide instanceof GuidActivity);
        ViewPager pages = (ViewPager) guide.findViewById(R.id.view_pager);
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        // Only the enter button on a visible page is clicked; if none is visible nothing happens
        // and the isFinishing assertion below fails.
        for (int i = 0; i < pages.getChildCount(); i++) {
            View enter = pages.getChildAt(i).findViewById(R.id.guid_view_enter);
            if (enter.getVisibility() == View.VISIBLE) {
                enter.performClick();
            }
        }
        assertTrue(guide.isFinishing());
        assertEquals(MainActivity.class.getName(), next(guide).getComponent().getClassName());

        // A second start in the same test: the guide already passed, the splash must go straight
        // to the home screen.
        Activity again = open(FlashActivity.class, null);
        waitFor(again::isFinishing);
        assertEquals(MainActivity.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void homeOffersTheUpdateOnlyWhenTheServerVersionIsNewer() throws Exception {
        // With the guide switched off the splash leads directly to the home screen.
        ConfigPrefs.setShowGuide(false);
        Activity flash = open(FlashActivity.class, null);
        waitFor(flash::isFinishing);
        assertTrue(openNext(flash) instanceof MainActivity);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        // The dialog's message is the update description from the version reply.
        assertEquals("1. 新增话题页\n2. 修复若干问题", shadowOf(offer).getMessage().toString());
        offer.dismiss();

        // Storing the installed version code as the server's makes the two equal; a new home
        // screen then opens no dialog, so the latest dialog is still the dismissed one.
        ConfigPrefs.setVersionCode(String.valueOf(DeviceInfo.getVersionCode(VideoclipApplication.getInstance())));
        open(MainActivity.class, null);
        assertSame(offer, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void homeKeepsMineBehindLoginAndEventNineShowsDiscover() throws Exception {
        // Built here rather than through open because the controller is needed for recreate; it
        // still goes into screens for teardown.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        screens.add(home);
        MainActivity main = home.get();
        main.findViewById(R.id.tab_mine).performClick();
        // Logged out, the mine tab starts the login screen instead, and discover stays the
        // selected tab.
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        assertTrue(main.findViewById(R.id.tab_discover).isSelected());
        main.findViewById(R.id.select_video).performClick();
        assertEquals(SelectVideoActivity.class.getName(), next(main).getComponent().getClassName());

        logIn("13800000001", "123456");
        main.findViewById(R.id.tab_mine).performClick();
        // Lets the fragment switch run and any request it starts finish before the visibility
        // checks.
        settle();
        assertTrue(main.mineFragment.isVisible() && main.discoverFragment.isHidden());
        assertTrue(main.findViewById(R.id.tab_mine).isSelected());
        // Recreated (as on rotation), the home screen gets back its two tabs as they were, and no others.
        main = home.recreate().get();
        settle();
        assertTrue(main.mineFragment.isVisible() && main.discoverFragment.isHidden());
        assertTrue(main.findViewById(R.id.tab_mine).isSelected());

        // Event code 9 posted on the bus must bring back the discover tab.
        EventBusHelper.postEntry(EventEntry.getInstance(9, null));
        settle();
        assertTrue(main.mineFragment.isHidden() && main.discoverFragment.isVisible());
        assertTrue(main.findViewById(R.id.tab_discover).isSelected());
        // Beyond the two tab fragments, no other fragment in the manager may be visible.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            assertTrue(tab == main.mineFragment || tab == main.discoverFragment || !tab.isVisible());
        }
    }

    @Test
    public void hotFeedTapPlaysTheVideoAndKeepsItInTheHistory() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        HotVideoFragment hot = page(main, 1);
        settle();
        // Row 0 of the hot feed is the banner row, shown as null; the rest are the vids in the
        // order the server sent them.
        assertEquals(Arrays.asList(null, "1", "2", "4", "3", "5"), vids(hot));
        // Position 2 is the second video row, vid 2, since position 0 holds the banner.
        hot.getRecyclerView().findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent play = next(main);
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("2", play.getStringExtra("vid"));
        // The history entry is written asynchronously, so the test waits for it.
        waitFor(() -> VideoListStorage.load().size() == 1);
        assertEquals("2", VideoListStorage.load().get(0).getVid());
    }

    @Test
    public void followAndCategoryTabsLoadTheirOwnFeeds() throws Exception {
        ConfigPrefs.setShowGuide(false);
        Activity flash = open(FlashActivity.class, null);
        waitFor(flash::isFinishing);
        MainActivity main = (MainActivity) openNext(flash);
        HotVideoFragment cats = page(main, 2);
        settle();
        // This category feed has a banner row and two videos.
        assertEquals(Arrays.asList(null, "4", "1"), vids(cats));
        HotVideoFragment follow = page(main, 0);
        settle();
        // Logged out, the follow tab shows only its empty-state text.
        assertTrue(shown(follow.getView()).contains("咦，这里什么都没有-_-#"));
        // Back on the follow tab after logging in, the feed of the users followed is loaded afresh.
        logIn("13800000001", "123456");
        // Moving to another page and back is what makes the follow feed load again; the feed it
        // shows has no banner row.
        page(main, 1);
        page(main, 0);
        settle();
        assertEquals(Arrays.asList("5", "2"), vids(follow));
    }

    @Test
    public void bannersOpenTopicVideoOrWebPage() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        HotVideoFragment hot = page(main, 1);
        settle();
        // The banner sits in the hot feed's first row.
        BGABanner banner = (BGABanner) hot.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.banner);
        // Each of the banner's three images opens a different kind of screen, and nextOf checks
        // which one before its extra is read.
        tap(banner, 0);
        assertEquals("1", nextOf(main, TopticListActivity.class).getStringExtra("target"));
        tap(banner, 1);
        assertEquals("2", nextOf(main, VideoPlayActivity.class).getStringExtra("vid"));
        tap(banner, 2);
        assertEquals(server.getBaseUrl() + "/share/1", nextOf(main, WebViewActivity.class).getStringExtra("url"));
    }

    @Test
    public void moreGridJumpsToTheCategoryPicked() throws Exception {
        ConfigPrefs.setShowGuide(false);
        Activity flash = open(FlashActivity.class, null);
        waitFor(flash::isFinishing);
        MainActivity main = (MainActivity) openNext(flash);
        main.findViewById(R.id.video_tab_more).performClick();
        // The grid is a dialog; idling lays out its list so view holders exist for
        // findViewHolderForAdapterPosition.
        Dialog grid = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView tabs = (RecyclerView) grid.findViewById(R.id.tab_dialog_list);
        // The row at grid position 3 is expected to move the pager to page 3.
        View dogs = tabs.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("狗狗", ((TextView) dogs.findViewById(R.id.tab_menu_text)).getText().toString());
        dogs.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picking a row both dismisses the grid and moves the pager.
        assertFalse(grid.isShowing());
        assertEquals(3, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void searchFindsUsersAndVideos() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        HotVideoFragment hot = page(main, 1);
        // The search entry lives inside the hot feed's own view, not the home screen's toolbar.
        hot.getView().findViewById(R.id.search_tab).performClick();
        SearchAcitivity search = (SearchAcitivity) openNext(main);
        ((EditText) search.findViewById(R.id.search_input)).setText("布丁");
        search.findViewById(R.id.search_btn).performClick();
        settle();
        // The user list shows just the one matching nickname; videos are read back by title, in
        // list order.
        assertEquals(Arrays.asList("布丁"), shown(search.findViewById(R.id.search_user_list)));
        assertEquals(Arrays.asList("布丁追激光笔", "布丁的午后 #晒猫大赛#"),
                titles((RecyclerView) search.findViewById(R.id.search_video_list)));

        ((EditText) search.findViewById(R.id.search_input)).setText("鹦鹉");
        search.findViewById(R.id.search_btn).performClick();
        settle();
        // For a term with no matches the user list is removed from layout and the page shows its
        // no-data text.
        assertEquals(View.GONE, search.findViewById(R.id.search_user_list).getVisibility());
        assertTrue(shown(search.getWindow().getDecorView()).contains("暂无数据"));
    }

    @Test
    public void topicPageSwitchesHotAndNewAndPublishesIntoTheTopic() throws Exception {
        // The topic page is opened with topic id 1, as createIntent builds it.
        TopticListActivity topic = open(TopticListActivity.class,
                TopticListActivity.createIntent(VideoclipApplication.getInstance(), "1"));
        settle();
        assertTrue(shown(topic.getWindow().getDecorView()).contains("晒猫大赛"));
        RecyclerView list = (RecyclerView) topic.findViewById(R.id.m_recycler_view);
        List<String> hot = Arrays.asList("布丁的午后 #晒猫大赛#", "布丁追激光笔");
        assertEquals(hot, titles(list));
        // Row 0 of the list is the header that holds the hot and new switches.
        View head = list.findViewHolderForAdapterPosition(0).itemView;
        head.findViewById(R.id.topic_new_layout).performClick();
        settle();
        // The new order is the hot order reversed.
        assertEquals(Arrays.asList("布丁追激光笔", "布丁的午后 #晒猫大赛#"), titles(list));
        head.findViewById(R.id.topic_hot_layout).performClick();
        // Only the looper is run here, not settle, so the hot list must come back without waiting
        // on the network.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(hot, titles(list));
        topic.findViewById(R.id.public_video).performClick();
        // Publishing remembers the topic id on the application, opens video selection and finishes
        // the topic page.
        assertEquals("1", VideoclipApplication.getInstance().getTopicId());
        assertEquals(SelectVideoActivity.class.getName(), next(topic).getComponent().getClassName());
        assertTrue(topic.isFinishing());
    }

    @Test
    public void topicListThatFailsShowsNoneOfTheOtherList() throws Exception {
        TopticListActivity topic = open(TopticListActivity.class,
                TopticListActivity.createIntent(VideoclipApplication.getInstance(), "1"));
        settle();
        RecyclerView list = (RecyclerView) topic.findViewById(R.id.m_recycler_view);
        TopicFeedAdapter rows = (TopicFeedAdapter) list.getAdapter();
        // Three rows: the header and the two hot videos.
        assertEquals(3, rows.getContentItemCount());
        // Nothing answers from here on: the new list is asked for and fails, now and when picked again.
        replies().stop(0);
        View head = list.findViewHolderForAdapterPosition(0).itemView;
        head.findViewById(R.id.topic_new_layout).performClick();
        settle();
        // The header alone, with the failure.
        assertEquals(1, rows.getContentItemCount());
        // Neither switch is followed by settle, so both counts must change at once: the hot rows
        // return, and new again shows the header alone.
        head.findViewById(R.id.topic_hot_layout).performClick();
        assertEquals(3, rows.getContentItemCount());
        head.findViewById(R.id.topic_new_layout).performClick();
        assertEquals(1, rows.getContentItemCount());
    }

    // ---- rules ----

    @Test
    public void followTabFirstSelectedAfterLoginLoadsOnce() throws Exception {
        // Selecting the tab starts its first load and, for a user new to it, a refresh: one list comes of it.
        MainActivity main = open(MainActivity.class, null);
        logIn("13800000001", "123456");
        HotVideoFragment follow = page(main, 0);
        settle();
        // Exactly vids 5 and 2, with no repeat, so the first load and the refresh did not both
        // append their rows.
        assertEquals(Arrays.asList("5", "2"), vids(follow));
    }

    @Test
    public void followTabOfAnAccountThatFollowsNoOneShowsNoData() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        logIn("13800000001", "123456");
        HotVideoFragment follow = page(main, 0);
        settle();
        assertEquals(Arrays.asList("5", "2"), vids(follow));
        // Another account, who follows no one, comes back to the tab: the first one's feed is covered.
        logIn("13800000003", "123456");
        // As in the category test, moving off page 0 and back is what reloads the follow feed.
        page(main, 1);
        page(main, 0);
        settle();
        assertTrue(shown(follow.getView()).contains("咦，这里什么都没有-_-#"));
    }

    @Test
    public void feedPagesUntilAnEmptyPageAndARefreshStartsOver() throws Exception {
        HotVideoFragment hot = page(open(MainActivity.class, null), 1);
        settle();
        // After the first load the fragment's page counter already points at page 2.
        assertEquals(2, field(hot, "page"));
        RecyclerView list = hot.getRecyclerView();
        // Scrolling to the last row is what asks for the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        // A first page shorter than pnum does not end paging; page 2 is asked for, comes back empty and does.
        assertEquals(Arrays.asList(null, "1", "2", "4", "3", "5"), vids(hot));
        assertEquals(3, field(hot, "page"));
        assertEquals(true, field(hot, "noMoreData"));
        // Once paging has ended, the list's last row is made invisible.
        assertEquals(View.INVISIBLE, list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1)
                .itemView.getVisibility());
        // Calls the refresh handler directly, as the frame would after a long enough pull.
        pullToRefresh(hot.getPtrFrame());
        settle();
        assertEquals(2, field(hot, "page"));
        assertEquals(false, field(hot, "noMoreData"));
        // A refresh puts the counter back to 2 and the flag back to false, and the rows are
        // replaced rather than appended.
        assertEquals(Arrays.asList(null, "1", "2", "4", "3", "5"), vids(hot));
    }

    @Test
    public void feedLoadsAgainWhenThePagerBringsItsPageBack() throws Exception {
        // More categories than the pager keeps: a page far off drops the hot feed's view.
        StringBuilder types = new StringBuilder();
        // Fifteen types make page 16 exist and lie far enough from page 1 that the pager drops the
        // hot feed's view.
        for (int i = 1; i <= 15; i++) {
            types.append(i > 1 ? "," : "").append("{\"name\":\"类").append(i).append("\",\"type\":\"").append(i).append("\"}");
        }
        ConfigPrefs.saveTabType(JsonUtils.fromJson("{\"vtype\":[" + types + "]}", TabEntity.class));
        MainActivity main = open(MainActivity.class, null);
        HotVideoFragment hot = page(main, 1);
        settle();
        List<String> shown = vids(hot);
        page(main, 16);
        settle();
        // The fragment instance is kept, as assertSame shows below, but its view is destroyed.
        assertNull(hot.getView());
        assertSame(hot, page(main, 1));
        settle();
        // The reloaded list holds as many rows as before, and the same vids, so the reload did not
        // append to the old items.
        assertEquals(shown.size(), ((BannerFeedAdapter) hot.getRecyclerView().getAdapter()).getContentItemCount());
        assertEquals(shown, vids(hot));
    }

    @Test
    public void aRefreshThatFailsStillEnds() throws Exception {
        HotVideoFragment hot = page(open(MainActivity.class, null), 1);
        TopticListActivity topic = open(TopticListActivity.class,
                TopticListActivity.createIntent(VideoclipApplication.getInstance(), "1"));
        settle();
        // A code 0 reply makes the hot reload fail through the envelope rather than through the
        // network.
        HttpServer fake = replies("/app/index/hot", "{\"code\":0,\"info\":\"稍后再试\"}");
        try {
            assertTrue(refreshEnds(hot.getPtrFrame()));
        } finally {
            fake.stop(0);
        }
        // Nothing answers now: the reloads fail on the way.
        assertTrue(refreshEnds(hot.getPtrFrame()));
        assertTrue(refreshEnds((PtrFrameLayout) topic.findViewById(R.id.refresh_ptr_frame)));
    }

    @Test
    public void emptyFeedWithBannersShowsNoData() throws Exception {
        // Banners that come for a feed whose first page was empty wait for the next refresh.
        HttpServer fake = replies("/app/index/hot", "{\"code\":1,\"data\":{\"list\":[]}}",
                "/app/index/banner", "{\"code\":1,\"data\":{\"list\":[{\"banner\":\"b.png\",\"type\":\"2\",\"target\":\"1\"}]}}");
        try {
            HotVideoFragment hot = page(open(MainActivity.class, null), 1);
            settle();
            // The banner reply alone must not make the feed look filled.
            assertTrue(shown(hot.getView()).contains("咦，这里什么都没有-_-#"));
        } finally {
            fake.stop(0);
        }
    }

    @Test
    public void envelopeGivesObjectDataOnlyAndSendsFailuresToOnError() throws Exception {
        // Five envelopes: object data, array data, code 0, an empty data object and a body that is
        // not JSON.
        HttpServer fake = replies("/app/a", "{\"code\":1,\"info\":\"ok\",\"data\":{\"list\":[7]}}",
                "/app/b", "{\"code\":1,\"info\":\"ok\",\"data\":[7]}",
                "/app/c", "{\"code\":0,\"info\":\"请先登录\"}",
                "/app/d", "{\"code\":1,\"data\":{}}",
                "/app/e", "<html></html>");
        try {
            // Code 1 with object data goes through onHandleJSON, whose return value, a list length
            // of 1, becomes the result's data.
            assertEquals("1 ok 1", call("a"));
            // Array data never reaches onHandleJSON, so the result's data stays null.
            assertEquals("1 ok null", call("b"));
            // Code 0 still reaches onPostExecute, with its info and no data.
            assertEquals("0 请先登录 null", call("c"));
            // An empty data object has no list, so optJSONArray gives null and the callback's
            // length() throws; that exception is sent to onError.
            assertEquals("error NullPointerException", call("d"));
            assertEquals("error JSONException", call("e"));
        } finally {
            fake.stop(0);
        }
        // With the fake stopped the same request fails on the network, and that too ends in
        // onError.
        assertTrue(call("a").startsWith("error"));
    }

    @Test
    public void signatureDigestsTheSortedParamsAndTheKeyedTimestamp() {
        Map<String, String> params = new HashMap<>();
        params.put("pnum", "20");
        params.put("uhex", null);
        params.put("page", "1");
        // The expected value built by hand: the params sorted by key as page, pnum, uhex and
        // joined with & with the null uhex written as empty, digested; then the key and the
        // timestamp joined by &, digested; both digests joined by & and digested once more.
        String parts = DigestUtil.digest("page=1&pnum=20&uhex=") + "&" + DigestUtil.digest("abc&1700000000000");
        assertEquals(DigestUtil.digest(parts), NetworkClient.getInstance().signParams(params, "1700000000000"));
        // With no params the signature is the empty string, whatever the timestamp.
        assertEquals("", NetworkClient.getInstance().signParams(new HashMap<String, String>(), "1"));
    }

    @Test
    public void prefsReadBackWhatWasStoredUnderTheSameKey() {
        // After resetApp the preferences start empty, and the guide flag then defaults to shown.
        assertTrue(ConfigPrefs.isShowGuide());
        ConfigPrefs.setShowGuide(false);
        assertFalse(ConfigPrefs.isShowGuide());
        ConfigPrefs.setVersionCode("7");
        ConfigPrefs.setDownloadUrl("http://d");
        ConfigPrefs.setUpdateDescription("new");
        assertEquals("7 http://d new", ConfigPrefs.getVersionCodeValue() + " " + ConfigPrefs.getDownloadUrl()
                + " " + ConfigPrefs.getUpdateDescription());
        // Nothing stored gives null, not an empty list.
        assertNull(ConfigPrefs.getTabTypes());
        ConfigPrefs.saveTabType(JsonUtils.fromJson("{\"vtype\":[{\"name\":\"猫咪\",\"type\":\"1\",\"icon\":\"i.png\"}]}", TabEntity.class));
        TabTypeEntity cats = ConfigPrefs.getTabTypes().get(0);
        assertEquals("猫咪 1 i.png", cats.getName() + " " + cats.getType() + " " + cats.getIcon());
        ConfigPrefs.clearTabType();
        assertNull(ConfigPrefs.getTabTypes());

        UserPrefs.saveUser("1001", "h", "布丁", "p.png");
        UserPrefs.setNickName("豆豆");
        UserPrefs.setHeadImg("q.png");
        UserInfo user = UserPrefs.getUserInfo();
        // The two setters change only the nickname and head image; uid and uhex stay as saved.
        assertEquals("1001 h 豆豆 q.png", user.getUid() + " " + user.getUhex() + " " + user.getNickname() + " " + user.getHeadimg());
        assertEquals("1001 h", UserPrefs.getUid() + " " + UserPrefs.getUhex());
        UserPrefs.clearUser();
        // Once cleared, each stored field reads back as an empty string, and getUserInfo still
        // returns an object.
        assertEquals("", UserPrefs.getUid() + UserPrefs.getUhex() + UserPrefs.getUserInfo().getNickname());
    }

    // ---- helpers ----

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through to resumed and visible before it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    @SuppressWarnings("unchecked")
    private Activity openNext(Activity from) throws Exception {
        // The started intent is taken off the shadow's queue, so each one can be read only once;
        // with none started this returns null and the next line throws.
        Intent intent = next(from);
        return open((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    private static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Fails unless the screen started last is of the given class.
     */
    private static Intent nextOf(Activity from, Class<?> type) {
        Intent intent = next(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Runs the main looper until no request is under way and nothing is left to deliver. */
    private static void settle() throws Exception {
        // The app's OkHttpClient is private, so it is read by reflection to reach its dispatcher.
        Field field = NetworkClient.class.getDeclaredField("client");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(NetworkClient.getInstance());
        // Both are needed: a call can still be running while the looper is idle, and a finished
        // call can still have its result waiting on the looper.
        waitFor(() -> client.dispatcher().runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    private static HotVideoFragment page(MainActivity main, int position) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        // Switching without animation and then idling lets the pager create or reattach the page's
        // fragment at once.
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The tag is the one FragmentPagerAdapter gives its fragments, so this returns null for a
        // position the pager has not made a fragment for.
        return (HotVideoFragment) main.discoverFragment.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
    }

    /** The vid of each row of a feed; a banner row shows as null. */
    private static List<String> vids(HotVideoFragment feed) {
        List<String> vids = new ArrayList<>();
        for (VideoListModel model : ((BannerFeedAdapter) feed.getRecyclerView().getAdapter()).getItems()) {
            // A row that carries a banner model counts as the banner row, whatever its vid.
            vids.add(model.getmBannerModel() != null ? null : model.getVid());
        }
        return vids;
    }

    /** Points the app at a server of fixed replies (path, body, ...), for envelopes the stub server never sends. */
    private static HttpServer replies(String... pathsAndBodies) throws Exception {
        // Port 0 makes the system pick a free port, and a backlog of 0 takes the system default.
        HttpServer fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Arguments come in path and body pairs; an odd count throws
        // ArrayIndexOutOfBoundsException on the last path.
        for (int i = 0; i < pathsAndBodies.length; i += 2) {
            byte[] body = pathsAndBodies[i + 1].getBytes(StandardCharsets.UTF_8);
            // Each context answers every request under its path with status 200 and the fixed
            // body; paths with no context get 404 from the server.
            fake.createContext(pathsAndBodies[i], exchange -> {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
        }
        fake.start();
        // Overrides the address ServerTestBase set; stopServer clears the property after the test.
        System.setProperty("videoclip.server", "http://127.0.0.1:" + fake.getAddress().getPort());
        return fake;
    }

    /** One request through the app's network code; what reached the callback, as text. */
    private static String call(String path) throws Exception {
        String[] out = new String[1];
        // The fake registers only paths, so this request is expected to reach it through the
        // configured server address, not this host.
        new BaseApi().request("http://www.petclip.example/app/" + path, 0, null, new ApiCallback() {
            public Object onHandleJSON(int code, JSONObject data) {
                // data is the envelope's data object; the list's length becomes the result's data.
                return data.optJSONArray("list").length();
            }

            public void onPostExecute(int code, Result result) {
                out[0] = result.getCode() + " " + result.getInfo() + " " + result.getData();
            }

            public void onError(int code, Exception e) {
                out[0] = "error " + e.getClass().getSimpleName();
            }
        });
        // waitFor runs the main looper meanwhile, so a callback posted there gets delivered.
        waitFor(() -> out[0] != null);
        return out[0];
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not its superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * What the frame does once the list is pulled down far enough: it hands the refresh to its handler. (Its own
     * header animation would never end here, where the clock stands still while the looper runs.)
     */
    private static void pullToRefresh(PtrFrameLayout frame) throws Exception {
        // The frame keeps its handler in a private field with no getter.
        Field handler = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        handler.setAccessible(true);
        ((PtrHandler) handler.get(frame)).onRefreshBegin(frame);
    }

    /** Pulls the list to refresh, lets the reload run and tells whether it ended the refresh (refreshComplete). */
    private static boolean refreshEnds(PtrFrameLayout frame) throws Exception {
        boolean[] ended = new boolean[1];
        // refreshComplete resets the frame's hook first of all.
        frame.setRefreshCompleteHook(new PtrUIHandlerHook() {
            @Override
            public void run() {
            }

            @Override
            public void reset() {
                super.reset();
                // Set only when the frame resets the hook, that is when the reload called
                // refreshComplete.
                ended[0] = true;
            }
        });
        pullToRefresh(frame);
        settle();
        // False when the reload never completed the refresh by the time everything settled.
        return ended[0];
    }

    /** The titles of the videos a list shows, in list order. */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Rows not laid out have no view holder and are skipped, so only rows on screen are
            // read.
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            TextView title = row == null ? null : (TextView) row.itemView.findViewById(R.id.item_video_des);
            // Rows with no shown title view, or none at all, add nothing.
            if (title != null && title.isShown()) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /** Swipes the banner to an image and taps it. */
    private static void tap(BGABanner banner, int position) {
        // The banner is moved to the image first so that the click lands on the one displayed.
        banner.setCurrentItem(position);
        banner.getItemView(position).performClick();
    }

    /** The texts a view shows, in layout order. */
    private static List<String> shown(View view) {
        List<String> texts = new ArrayList<>();
        // Views without text, and hidden views with all their children, add nothing.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static List<String> names(List<TabTypeEntity> types) {
        List<String> names = new ArrayList<>();
        // A null list, as getTabTypes gives when nothing is stored, throws NullPointerException
        // here.
        for (TabTypeEntity type : types) {
            names.add(type.getName());
        }
        return names;
    }
}
