/*
 * Robolectric tests that drive the profile, breed, user-page, list and history screens as a user
 * would, by clicking views, typing and posting event-bus entries. They then wait for the stub
 * server's answers to show up as texts, preferences or database rows. The private helpers cover
 * the recurring steps: signing in and opening the mine tab, finding and clicking a list row by its
 * text, feeding a photo through the picker dialog and crop screen, and reading the view of one
 * view-pager page. Several tests change data on the server and then open a screen again to check
 * that the change was stored there.
 */
package com.dormefen.videoclip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormefen.videoclip.database.BreedDao;
import com.dormefen.videoclip.entity.EventEntry;
import com.dormefen.videoclip.entity.MineInfoEntity;
import com.dormefen.videoclip.entity.UserInfo;
import com.dormefen.videoclip.entity.VideoListModel;
import com.dormefen.videoclip.network.AsyncTaskExecutor;
import com.dormefen.videoclip.ui.EditAnimalInfoActivity;
import com.dormefen.videoclip.ui.EditMineActivity;
import com.dormefen.videoclip.ui.FollowAndFansActivity;
import com.dormefen.videoclip.ui.MineDetailActivity;
import com.dormefen.videoclip.ui.MineVideoActivity;
import com.dormefen.videoclip.ui.PetDetailListActivity;
import com.dormefen.videoclip.ui.PetHotActivity;
import com.dormefen.videoclip.ui.PetKindListActivity;
import com.dormefen.videoclip.ui.RecordActivity;
import com.dormefen.videoclip.ui.ShowMyMasterActivity;
import com.dormefen.videoclip.ui.TestDbActivity;
import com.dormefen.videoclip.ui.VideoPlayActivity;
import com.dormefen.videoclip.ui.mine.MineVideoFragment;
import com.dormefen.videoclip.util.ConfigPrefs;
import com.dormefen.videoclip.util.EventBusHelper;
import com.dormefen.videoclip.util.UserPrefs;
import com.dormefen.videoclip.util.VideoListStorage;
import com.mengwuxingqiu.video.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import static com.dormefen.videoclip.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pet and owner profiles, breeds, other users' pages, my lists and the watch history (jobs J24-J31,
 * J36) against the stub server.
 */
public class ProfileTest extends ServerTestBase {

    /** Signs in and opens the mine tab of the home screen. */
    private MainActivity mineTab(String phone) throws Exception {
        logIn(phone, "123456");
        MainActivity main = launch(MainActivity.class, null);
        main.findViewById(R.id.tab_mine).performClick();
        // Runs the main looper's pending work so that the tab switch takes effect before the
        // caller reads the views.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Clicks the list row that shows the text, or the row's view of the given id when it is not 0. */
    private static void clickRow(View view, String text, int id) {
        // Only direct RecyclerView children count as rows. The search does not stop at the first
        // hit, so every row containing the text, in any list, gets clicked; when nothing matches,
        // nothing is clicked.
        if (view.getParent() instanceof RecyclerView && texts(view).contains(text)) {
            (id == 0 ? view : view.findViewById(id)).performClick();
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickRow(((ViewGroup) view).getChildAt(i), text, id);
            }
        }
    }

    private static void clickRow(Activity screen, String text) {
        clickRow(screen.getWindow().getDecorView(), text, 0);
    }

    /** Picks a new avatar through the TakePhotoDialog (events 6/7), crops and confirms it (event 5). */
    private static void newAvatar(Activity editor, int iconRow, int source) throws Exception {
        editor.findViewById(iconRow).performClick();
        // The dialog buttons start either an image capture or a pick intent; the next started
        // intent is taken from the activity's queue so it can be answered.
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
        Intent request = shadowOf(editor).getNextStartedActivity();
        boolean camera = source == R.id.take_photo_camera;
        assertEquals(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, request.getAction());
        // the camera writes where EXTRA_OUTPUT says; the gallery answers with the picked file
        Uri photo = camera ? (Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)
                : Uri.fromFile(new File(app().getCacheDir(), "picked.png"));
        // An actual 80 by 60 PNG is written, so the photo location holds a real image file.
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A capture result carries no data because the image already sits at the EXTRA_OUTPUT
        // location; a pick result carries the file URI.
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, camera ? null : new Intent().setData(photo));
        Activity crop = launchNext(editor);
        // The title button confirms the crop, and that must close the crop screen.
        crop.findViewById(R.id.id_title_fun_txt).performClick();
        assertTrue(crop.isFinishing());
    }

    /** A camera capture that the user cancels opens no crop screen. */
    private static void cancelCamera(Activity editor, int iconRow) {
        editor.findViewById(iconRow).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo_camera).performClick();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // getNextStartedActivity removes the intent it returns, so null here means the cancelled
        // result started nothing, and in particular no crop screen.
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Returns the row count and closes the cursor even when counting throws.
     */
    private static int found(Cursor cursor) {
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /** The texts of one page of a user's profile (0 videos, 1 follows, 2 fans). */
    private static List<String> tab(Activity page, int position) {
        // View-pager pages made by a FragmentPagerAdapter carry the tag android:switcher:<pager
        // id>:<position>, which is how this finds the page's fragment. The page must already
        // exist, since findFragmentByTag otherwise gives null.
        return texts(((FragmentActivity) page).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.id_stickynavlayout_viewpager + ":" + position).getView());
    }

    @Test
    public void mineTabShowsMyPetAndFollowsEvents8And24() throws Exception {
        MainActivity main = mineTab("13800000001");
        // Waits for the pet's breed from the server before posting the events that replace the
        // shown data.
        waitFor(() -> texts(main).contains("英国短毛猫"));
        assertTrue(texts(main).contains("布丁"));
        MineInfoEntity shown = new MineInfoEntity();
        shown.setUser_info(new UserInfo());
        shown.getUser_info().setNickname("小布");
        // Event 8 shows a given profile directly: with only an owner nickname set, the name
        // appears and the pet kind falls back to its placeholder text.
        EventBusHelper.postEntry(EventEntry.getInstance(8, shown));
        assertTrue(texts(main).contains("小布"));
        assertTrue(texts(main).contains("还不知道是什么萌物"));
        // Event 24 reloads from the server, which brings back the breed, the pet name and the sex
        // view.
        EventBusHelper.postEntry(EventEntry.getInstance(24, null));
        waitFor(() -> texts(main).contains("英国短毛猫"));
        assertTrue(texts(main).contains("布丁"));
        assertTrue(main.findViewById(R.id.mine_sex).isShown());
    }

    @Test
    public void editPetInfoUploadsAvatarAndSaves() throws Exception {
        MainActivity main = mineTab("13800000001");
        waitFor(() -> texts(main).contains("英国短毛猫"));
        main.findViewById(R.id.item_mine_info).performClick();
        Activity edit = launchNext(main);
        type(edit, R.id.pet_nick_name, "布丁二号");
        edit.findViewById(R.id.male).performClick();
        edit.findViewById(R.id.select_born).performClick();
        // Submitting the date picker unchanged yields today's date, shown as yyyy-MM-dd.
        edit.findViewById(R.id.time_picker_submit).performClick();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, ((TextView) edit.findViewById(R.id.anim_borthday)).getText().toString());
        newAvatar(edit, R.id.icon_change, R.id.take_photo_camera);
        // a second capture cancelled leaves the first photo in place
        cancelCamera(edit, R.id.icon_change);
        // The editor closes after saving. The head image URL stored in the user prefs then points
        // into the stub server's files path, so the captured photo went up to the server.
        edit.findViewById(R.id.id_title_follow).performClick();
        waitFor(edit::isFinishing);
        assertTrue(texts(main).contains("布丁二号"));
        assertTrue(UserPrefs.getUserInfo().getHeadimg().startsWith(server.getBaseUrl() + "/files/"));
        // the page opened next shows what the server now holds
        main.findViewById(R.id.item_mine_info).performClick();
        Activity again = launchNext(main);
        assertEquals(today, ((TextView) again.findViewById(R.id.anim_borthday)).getText().toString());
        assertTrue(again.findViewById(R.id.male).isSelected());
    }

    @Test
    public void pickRaceAndHotBreed() throws Exception {
        // opened with no profile, as the mine tab does when its load failed
        Activity edit = launch(EditAnimalInfoActivity.class, EditAnimalInfoActivity.newIntent(app(), null));
        // The race list and then the hot-breed list open in turn; the hot list holds only some
        // breeds, so 泰迪 is absent.
        edit.findViewById(R.id.select_kind).performClick();
        Activity kinds = launchNext(edit);
        waitFor(() -> texts(kinds).contains("狗"));
        clickRow(kinds, "狗");
        Activity hot = launchNext(kinds);
        waitFor(() -> texts(hot).contains("柯基"));
        assertFalse(texts(hot).contains("泰迪"));
        // Picking a breed closes both list screens and writes the breed into the editor that
        // started them.
        clickRow(hot, "柯基");
        assertTrue(hot.isFinishing());
        assertTrue(kinds.isFinishing());
        assertEquals("柯基", ((TextView) edit.findViewById(R.id.anim_kind)).getText().toString());
    }

    @Test
    public void breedCacheIsKeptPerRaceUntilServerUpdatesIt() throws Exception {
        Activity hot = launch(PetHotActivity.class, PetHotActivity.createIntent(app(), "1", "猫"));
        // Opening the hot list stores the server's breed update time for race 1 in the config
        // prefs.
        waitFor(() -> ConfigPrefs.getBreedUpdateTime().contains("1700000000"));
        hot.findViewById(R.id.id_title_follow).performClick();
        Activity all = launchNext(hot);
        waitFor(() -> texts(all).contains("暹罗猫"));
        // Nine texts: the race title, then four index letters, each followed by its one breed, in
        // letter order.
        assertEquals(Arrays.asList("猫", "B", "布偶猫", "J", "橘猫", "X", "暹罗猫", "Y", "英国短毛猫"), texts(all));
        assertEquals(View.VISIBLE, all.findViewById(R.id.pet_index_bar).getVisibility());
        // the search field lists the matching breeds only, and all of them again when cleared
        type(all, R.id.pet_search_input, "罗");
        // The typed query is itself among the texts, so a filtered result reads title, query,
        // letter, breed.
        waitFor(() -> texts(all).equals(Arrays.asList("猫", "罗", "X", "暹罗猫")));
        type(all, R.id.pet_search_input, "");
        // Clearing the field brings back the nine texts of the unfiltered list.
        waitFor(() -> texts(all).size() == 9);
        launch(PetDetailListActivity.class, PetDetailListActivity.createIntent(app(), "2", "狗"));
        // Opening the dog list fills the database with that race's four breeds.
        waitFor(() -> new BreedDao().countBreeds("2") == 4);
        BreedDao dao = new BreedDao();
        assertEquals(4, dao.countBreeds("1"));
        // Searches are scoped by race id: a Latin query finds one cat breed, and a cat name finds
        // nothing among the dog breeds.
        assertEquals(1, found(dao.searchBreeds("1", "bu", null)));
        assertEquals(1, found(dao.searchBreeds("2", "柯", null)));
        assertEquals(0, found(dao.searchBreeds("2", "猫", null)));
        // a recorded update time not older than the server's keeps the cache
        ConfigPrefs.setBreedUpdateTime("{\"1\":1800000000}");
        launch(PetHotActivity.class, PetHotActivity.createIntent(app(), "1", "猫"));
        // Even when the cache is kept, the stored time is replaced by the server's value.
        waitFor(() -> ConfigPrefs.getBreedUpdateTime().contains("1700000000"));
        assertEquals(4, dao.countBreeds("1"));
        // an older one drops this race's breeds only, and the full list loads them again
        ConfigPrefs.setBreedUpdateTime("{\"1\":1,\"2\":1700000000}");
        launch(PetHotActivity.class, PetHotActivity.createIntent(app(), "1", "猫"));
        // Only race 1's entry in the stored JSON map is rewritten; race 2's entry and its rows
        // stay.
        waitFor(() -> ConfigPrefs.getBreedUpdateTime().equals("{\"1\":1700000000,\"2\":1700000000}"));
        assertEquals(0, dao.countBreeds("1"));
        assertEquals(4, dao.countBreeds("2"));
        Activity cats = launch(PetDetailListActivity.class, PetDetailListActivity.createIntent(app(), "1", "猫"));
        waitFor(() -> texts(cats).contains("橘猫"));
        type(cats, R.id.pet_search_input, "橘");
        waitFor(() -> texts(cats).equals(Arrays.asList("猫", "橘", "J", "橘猫")));
        clickRow(cats, "橘猫");
        assertTrue(cats.isFinishing());
        // Choosing a breed in the full list also closes the hot list opened at the start of the
        // test.
        assertTrue(hot.isFinishing());
    }

    @Test
    public void editOwnerProfile() throws Exception {
        // with no profile loaded (signed out), save stays on the screen
        ActivityController<EditMineActivity> none = Robolectric.buildActivity(EditMineActivity.class).setup();
        // Waits until the loading view hides before pressing save.
        waitFor(() -> !none.get().findViewById(R.id.id_load_view).isShown());
        none.get().findViewById(R.id.id_title_fun_txt).performClick();
        assertFalse(none.get().isFinishing());
        // Destroyed so that this signed-out screen does not stay alive into the signed-in part of
        // the test.
        none.destroy();
        logIn("13800000001", "123456");
        Activity edit = launch(EditMineActivity.class, null);
        waitFor(() -> texts(edit).contains("小林"));
        // Cancelling a capture leaves the loaded profile on screen, so female is still selected.
        cancelCamera(edit, R.id.change_icon);
        assertTrue(edit.findViewById(R.id.female).isSelected());
        type(edit, R.id.nick_name, "林林");
        type(edit, R.id.descrip, "两只猫");
        edit.findViewById(R.id.male).performClick();
        newAvatar(edit, R.id.change_icon, R.id.take_photo_gallery);
        edit.findViewById(R.id.id_title_fun_txt).performClick();
        waitFor(edit::isFinishing);
        // The owner page for user 1001 then shows the new nickname and description, so the save
        // reached the server.
        Activity master = launch(ShowMyMasterActivity.class, ShowMyMasterActivity.createIntent(edit, "1001"));
        waitFor(() -> texts(master).contains("林林"));
        assertTrue(texts(master).contains("两只猫"));
    }

    @Test
    public void otherUsersPageShowsTabsFollowAndOwner() throws Exception {
        logIn("13800000001", "123456");
        Activity page = launch(MineDetailActivity.class, MineDetailActivity.newIntent("1002", app()));
        waitFor(() -> texts(page).contains("旺财") && texts(page).contains("接飞盘 #狗狗的一天#"));
        // The header shows the other user's pet, its breed, an already-followed state and the
        // video, follow and fan counts.
        assertTrue(texts(page).containsAll(Arrays.asList("金毛寻回犬", "已关注", "视频 2", "关注 2", "粉丝 1")));
        ((ViewGroup) page.findViewById(R.id.id_stickynavlayout_indicator)).getChildAt(2).performClick();
        assertEquals(2, ((ViewPager) page.findViewById(R.id.id_stickynavlayout_viewpager)).getCurrentItem());
        // 雪球 appears only on the follow page, while 布丁 appears on both the follow and the fan
        // pages.
        waitFor(() -> tab(page, 1).contains("雪球") && tab(page, 2).contains("布丁"));
        assertTrue(tab(page, 0).contains("旺财睡午觉"));
        assertTrue(tab(page, 1).contains("布丁"));
        assertFalse(tab(page, 2).contains("雪球"));
        TextView follow = (TextView) page.findViewById(R.id.mine_follow);
        // Clicking follow on a followed user unfollows: the button turns to + 关注, and a freshly
        // opened page shows the fan count down from 1 to 0.
        follow.performClick();
        waitFor(() -> follow.getText().toString().equals("+ 关注"));
        Activity again = launch(MineDetailActivity.class, MineDetailActivity.newIntent("1002", app()));
        waitFor(() -> texts(again).contains("粉丝 0"));
        assertEquals("+ 关注", ((TextView) again.findViewById(R.id.mine_follow)).getText().toString());
        // The title button opens this user's owner page.
        page.findViewById(R.id.id_title_fun_txt).performClick();
        Activity master = launchNext(page);
        waitFor(() -> texts(master).contains("老王"));
        assertTrue(texts(master).contains("每天遛狗两次"));
    }

    @Test
    public void myVideosAreListedAndOpenThePlayer() throws Exception {
        logIn("13800000001", "123456");
        // recreated (as on rotation), the screen keeps its one list
        Activity mine = Robolectric.buildActivity(MineVideoActivity.class, MineVideoActivity.newIntent(app()))
                .setup().recreate().get();
        // Recreation restores the fragment from saved state, so exactly one MineVideoFragment must
        // be in the manager, not a second one added by the new activity.
        assertEquals(1, ((FragmentActivity) mine).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineVideoFragment).count());
        waitFor(() -> texts(mine).contains("布丁追激光笔"));
        assertTrue(texts(mine).contains("布丁的午后 #晒猫大赛#"));
        // Only the signed-in user's videos are listed, not the other user's.
        assertFalse(texts(mine).contains("接飞盘 #狗狗的一天#"));
        // a row's comment entry opens the bottom sheet with that video's comments
        clickRow(mine.getWindow().getDecorView(), "布丁的午后 #晒猫大赛#", R.id.item_video_comment);
        // Runs pending main-looper work before the latest dialog is read for its comment text.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("想摸"));
        clickRow(mine, "布丁追激光笔");
        Intent play = shadowOf(mine).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The player is started with the row's video id as its vid extra.
        assertEquals("4", play.getStringExtra("vid"));
    }

    @Test
    public void myFollowsAndFansAreListed() throws Exception {
        logIn("13800000002", "123456");
        // Type 2 opens the screen titled 我的关注 and type 1 the one titled 我的粉丝; this user follows
        // both 雪球 and 布丁, but of these only 布丁 is a fan.
        Activity follows = launch(FollowAndFansActivity.class, FollowAndFansActivity.createIntent(app(), 2, ""));
        waitFor(() -> texts(follows).contains("雪球"));
        assertTrue(texts(follows).containsAll(Arrays.asList("我的关注", "布丁")));
        Activity fans = launch(FollowAndFansActivity.class, FollowAndFansActivity.createIntent(app(), 1, ""));
        waitFor(() -> texts(fans).contains("布丁"));
        assertTrue(texts(fans).contains("我的粉丝"));
        assertFalse(texts(fans).contains("雪球"));
    }

    @Test
    public void watchHistoryDropsDeletedVideos() throws Exception {
        // Seeds the watch history with two videos directly through VideoListStorage.
        for (String[] v : new String[][]{{"1", "布丁的午后"}, {"3", "雪球第一次洗澡"}}) {
            VideoListModel model = new VideoListModel();
            model.setVid(v[0]);
            model.setTitle(v[1]);
            model.setUser_info(new UserInfo());
            VideoListStorage.add(model);
        }
        Activity record = launch(RecordActivity.class, null);
        assertTrue(texts(record).containsAll(Arrays.asList("观看历史", "布丁的午后", "雪球第一次洗澡")));
        // The executor's private static pool is read by reflection so that the test can tell when
        // a background task has finished.
        Field field = AsyncTaskExecutor.class.getDeclaredField("threadPool");
        field.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) field.get(null);
        // a deleted video that was never watched leaves the history as it is
        long done = pool.getCompletedTaskCount();
        EventBusHelper.postEntry(EventEntry.getInstance(20, "5"));
        // A result where nothing changes cannot be waited for directly. The test therefore waits
        // until one more pool task completes, then runs the main looper before checking that the
        // list is unchanged.
        waitFor(() -> pool.getCompletedTaskCount() > done);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(record).contains("布丁的午后"));
        // Event 20 with a watched video's id removes that row and its stored entry, leaving one.
        EventBusHelper.postEntry(EventEntry.getInstance(20, "1"));
        waitFor(() -> !texts(record).contains("布丁的午后"));
        assertTrue(texts(record).contains("雪球第一次洗澡"));
        assertEquals(1, VideoListStorage.load().size());
        clickRow(record, "雪球第一次洗澡");
        // The remaining row opens the player with vid 3.
        assertEquals("3", shadowOf(record).getNextStartedActivity().getStringExtra("vid"));
    }

    @Test
    public void debugDbScreenOpensTheRaceList() throws Exception {
        Activity test = launch(TestDbActivity.class, null);
        // The debug screen's kind_list button opens the race list, which then shows both races.
        test.findViewById(R.id.kind_list).performClick();
        Activity kinds = launchNext(test);
        assertEquals(PetKindListActivity.class, kinds.getClass());
        waitFor(() -> texts(kinds).containsAll(Arrays.asList("猫", "狗")));
    }
}
