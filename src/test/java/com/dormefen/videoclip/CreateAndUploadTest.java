/*
 * Drives the video creation flow under Robolectric with native graphics. A ContentProvider answers
 * MediaStore's video queries, and MediaMetadataRetriever is fed solid-colour frames for a temp
 * copy of a bundled mp4. Screens are then launched, tapped and dragged as by a user. OnEvent
 * records every EventEntry posted on the bus, and last finds the newest one with a given code, so
 * the tests check both screen state and the events that link screens, the upload service and the
 * home screen. Uploads are checked by downloading what the server gives back and comparing bytes
 * with the local cover or clip.
 */
package com.dormefen.videoclip;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dormefen.videoclip.adapter.TypeSelectAdapter;
import com.dormefen.videoclip.api.VideoApi;
import com.dormefen.videoclip.entity.EventEntry;
import com.dormefen.videoclip.entity.Result;
import com.dormefen.videoclip.entity.UploadEntity;
import com.dormefen.videoclip.network.ApiCallback;
import com.dormefen.videoclip.network.ApiHttpProgressHandler;
import com.dormefen.videoclip.network.NetworkClient;
import com.dormefen.videoclip.service.UploadVideoService;
import com.dormefen.videoclip.ui.DefaultCoverSelectActivity;
import com.dormefen.videoclip.ui.FlashActivity;
import com.dormefen.videoclip.ui.LoginActivity;
import com.dormefen.videoclip.ui.PublishVideoActivity;
import com.dormefen.videoclip.ui.SelectVideoActivity;
import com.dormefen.videoclip.ui.UploadVideoActivity;
import com.dormefen.videoclip.util.EventBusHelper;
import com.dormefen.videoclip.view.ArcImageView;
import com.dormefen.videoclip.view.FullScreenShare;
import com.dormefen.videoclip.wxapi.WXEntryActivity;
import com.mengwuxingqiu.video.R;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okio.Okio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Create and upload (J32-J35): pick a device video, trim it, compose and publish, upload it in the
 * background and share it; with the rules these rest on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateAndUploadTest extends ServerTestBase {
    /**
     * OnEvent and last both lock this list before touching it.
     */
    private final List<EventEntry> events = new ArrayList<>();
    /**
     * Path of this test's temp copy of clip1.mp4; Videos.path and the frame stubs are keyed on the
     * same path.
     */
    private String clip;

    /** The device's video store as MediaStore answers: one video, row 7, at {@link #clip}. */
    public static class Videos extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; a test sets it before
         * setupContentProvider.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor always carries id, path and duration in milliseconds, whatever projection
            // was asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION});
            // The whole video table, or any uri whose last segment is 7, gets the one row, 2000 ms
            // long; other uris get an empty cursor.
            if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) || uri.getLastPathSegment().equals("7")) {
                cursor.addRow(new Object[]{7, path, 2000});
            }
            return cursor;
        }

        // The store is only read.
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Keeps the "url" of the server's reply. */
    static class UrlReply implements ApiCallback {
        /**
         * Written by the callback and polled by the test through waitFor; volatile makes the write
         * visible across threads.
         */
        volatile String url;

        @Override public Object onHandleJSON(int code, JSONObject json) { return json.optString("url"); }
        /**
         * The string picked in onHandleJSON is read back here as the Result's data.
         */
        @Override public void onPostExecute(int code, Result result) { url = (String) result.getData(); }
        /**
         * Errors are dropped, so a failed call leaves url null and the waiting check never passes.
         */
        @Override public void onError(int code, Exception e) { }
    }

    @Before
    public void setUp() throws Exception {
        // Registering first lets OnEvent collect every event posted during the test.
        EventBusHelper.register(this);
        // Each test gets its own copy of the bundled clip, since the screens are given a file
        // path.
        File file = File.createTempFile("clip", ".mp4");
        file.deleteOnExit();
        try (InputStream in = getClass().getResourceAsStream("/stubserver/media/clip1.mp4")) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        clip = file.getPath();
        // Frame 0 red, frame at 0.5 s blue.
        ShadowMediaMetadataRetriever.addFrame(clip, 0, solid(Color.RED));
        // Times are in microseconds, so this blue frame sits at 0.5 s and the red one at 0; the
        // cover check tells the two apart by colour.
        ShadowMediaMetadataRetriever.addFrame(clip, 500000, solid(Color.BLUE));
    }

    @Subscribe
    public void OnEvent(EventEntry event) {
        // Locked because events may be posted while a test scans the list through last.
        synchronized (events) {
            events.add(event);
        }
    }

    @Test
    public void pickDeviceVideoOpensTrimScreen() throws Exception {
        // The path has to be set before the provider is registered under MediaStore's authority,
        // so the select screen's queries reach Videos.
        Videos.path = clip;
        Robolectric.setupContentProvider(Videos.class, MediaStore.AUTHORITY);
        Activity select = launch(SelectVideoActivity.class, null);
        RecyclerView list = (RecyclerView) select.findViewById(R.id.select_video_list);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        // The row's 2000 ms duration is shown as 00:02.
        assertEquals("00:02", ((TextView) row.findViewById(R.id.video_time)).getText().toString());
        row.performClick();
        // Tapping the row starts the trim screen with the file path as its url extra and closes
        // the selection screen.
        Intent trim = shadowOf(select).getNextStartedActivity();
        assertEquals(UploadVideoActivity.class.getName(), trim.getComponent().getClassName());
        assertEquals(clip, trim.getStringExtra("url"));
        assertTrue(select.isFinishing());
    }

    @Test
    public void trimClipOpensPublishWithRange() throws Exception {
        Activity trim = launch(UploadVideoActivity.class, UploadVideoActivity.createIntent(RuntimeEnvironment.getApplication(), clip));
        assertEquals("00:02", ((TextView) trim.findViewById(R.id.total_time)).getText().toString());
        // The surface comes up, as on a device, and the preview plays.
        SurfaceView display = (SurfaceView) trim.findViewById(R.id.display_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(display)).getFakeSurfaceHolder();
        // The callbacks are copied first, so a callback that adds or removes itself does not
        // disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // Drag the right handle to the middle (again, till the player has read the clip): the first half.
        final View preview = trim.findViewById(R.id.preview);
        // The preview's width is the drag range: the right handle starts at max - 1 and is moved
        // to max / 2.
        final int max = preview.getWidth();
        final TextView total = (TextView) trim.findViewById(R.id.total_time);
        waitFor(() -> {
            drag(preview, max - 1, max / 2);
            return total.getText().toString().equals("00:01");
        });
        trim.findViewById(R.id.id_title_fun_txt).performClick();
        Intent publish = shadowOf(trim).getNextStartedActivity();
        assertEquals(PublishVideoActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(clip, publish.getStringExtra("videoUrl"));
        assertEquals(0, publish.getLongExtra("start", -1));
        // The expected end repeats the arithmetic in float: with a width of 1000, 500 / 1000 *
        // 2000 gives 1000 ms; with 999, 499 / 999 * 2000 gives 998 after truncation. The left
        // handle is untouched, so the start is 0.
        assertEquals((long) ((float) (max / 2) / max * 2000), publish.getLongExtra("end", -1));
        // Lets a second of main-thread time pass before event 14 is posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Event 14 (publish started) closes the trim screen.
        EventBusHelper.postEntry(EventEntry.getInstance(14, null));
        assertTrue(trim.isFinishing());
    }

    @Test
    public void composeAndPublishStartsUpload() throws Exception {
        Activity publish = openPublish();
        // The cover: the frame at 0.5 s, picked on the cover screen (event 23). A second tap opens no
        // second cover screen (the pressed flag); leaving it frees the publish button again.
        publish.findViewById(R.id.cover_view).performClick();
        publish.findViewById(R.id.cover_view).performClick();
        Intent coverIntent = shadowOf(publish).getNextStartedActivity();
        // Only one cover screen was started for the two taps, so a second read finds no intent.
        assertNull(shadowOf(publish).getNextStartedActivity());
        // Robolectric does not start the recorded activity, so the cover screen is built from the
        // intent and set up by hand.
        ActivityController<DefaultCoverSelectActivity> coverScreen =
                Robolectric.buildActivity(DefaultCoverSelectActivity.class, coverIntent).setup();
        ((SeekBar) coverScreen.get().findViewById(R.id.cover_seek)).setProgress(500);
        coverScreen.get().findViewById(R.id.id_title_fun_txt).performClick();
        coverScreen.destroy();
        // Event 23 carries the saved cover file's path; the centre pixel of the 96 by 96 frame
        // must be blue, the frame at 0.5 s rather than the red one at 0.
        byte[] cover = Files.readAllBytes(new File((String) last(23).getSubscribe()).toPath());
        assertEquals(Color.BLUE, BitmapFactory.decodeByteArray(cover, 0, cover.length).getPixel(48, 48));
        // Two types (event 13) and a description.
        pickTypes(publish, R.id.type_ok, 0, 1);
        // Rows 0 and 1 fill the type text with their names, each followed by a space.
        assertEquals("猫咪 狗狗 ", ((TextView) publish.findViewById(R.id.video_type)).getText().toString());
        ((EditText) publish.findViewById(R.id.descrip)).setText("布丁晒太阳");
        // Not logged in: the dialog leads to the login screen.
        publish.findViewById(R.id.upload).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the dialog's button before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(publish).getNextStartedActivity().getComponent().getClassName());
        logIn("13800000001", "123456");
        publish.findViewById(R.id.upload).performClick();
        waitFor(publish::isFinishing);
        // The publish screen starts UploadVideoService, and the last two events posted are 15 and
        // then 14.
        assertEquals(UploadVideoService.class.getName(), shadowOf(publish).getNextStartedService().getComponent().getClassName());
        assertEquals(15, events.get(events.size() - 2).getCode());
        assertEquals(14, events.get(events.size() - 1).getCode());
        UploadEntity entity = VideoclipApplication.getInstance().getUploadEntity();
        assertEquals("布丁晒太阳", entity.getDescrip());
        // Rows 0 and 1 are stored as type ids 1,2.
        assertEquals("1,2", entity.getmTypeId());
        assertTrue(entity.getToken().length() > 0 && entity.getVid().length() > 0);
        // The cover the server got is the one picked.
        assertTrue(Arrays.equals(cover, download(entity.getPicUrl())));
    }

    @Test
    public void backgroundUploadShowsProgressThenOffersShare() throws Exception {
        final Activity publish = openPublish();
        logIn("13800000001", "123456");
        // The home screen is opened before publishing so its centre button can be checked: model 1
        // while the upload runs, 0 once it is done.
        MainActivity home = launch(MainActivity.class, null);
        ((EditText) publish.findViewById(R.id.descrip)).setText("布丁晒太阳");
        // "确定并发布" picks the type and publishes at once (event 22).
        pickTypes(publish, R.id.type_publish, 2);
        waitFor(publish::isFinishing);
        ArcImageView arc = (ArcImageView) home.findViewById(R.id.select_video);
        assertEquals(1, arc.getModel());
        String vid = VideoclipApplication.getInstance().getUploadEntity().getVid();
        // The service is built from the intent the publish screen started and given one start
        // command, which runs the upload.
        Robolectric.buildService(UploadVideoService.class, shadowOf(publish).getNextStartedService()).create().startCommand(0, 1);
        // Event 17, the share offer, marks the end of the upload.
        waitFor(() -> last(17) != null);
        // Progress (event 16) rises to the whole, drawn on the centre button till the end.
        float before = 0;
        // Each progress event must carry a larger Float than the one before it, and the last must
        // be exactly 1.
        for (EventEntry event : events) {
            if (event.getCode() == 16) {
                assertTrue((Float) event.getSubscribe() > before);
                before = (Float) event.getSubscribe();
            }
        }
        assertEquals(1f, before, 0f);
        assertEquals(0, arc.getModel());
        // The share offer (event 17); WeChat gets the video's page.
        Dialog share = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The last showing FullScreenShare among all shown dialogs is taken as the share
            // offer.
            share = dialog instanceof FullScreenShare && dialog.isShowing() ? dialog : share;
        }
        share.findViewById(R.id.share_wechat).performClick();
        // peekNextStartedActivity looks without consuming, so the same intent is then taken by
        // getNextStartedActivity and handed to WXEntryActivity.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        // WeChat answers through the app's callback screen; a done share clears the cached clip.
        launch(WXEntryActivity.class, shadowOf(home).getNextStartedActivity());
        assertTrue(VideoclipApplication.getInstance().getVideoPath().isEmpty());
        // The server has the clip: the app's next look at the video plays it.
        final UrlReply video = new UrlReply();
        // getVideoInfo for the uploaded vid yields the url the server serves; its bytes must match
        // the local clip.
        new VideoApi().getVideoInfo(vid, 0, video);
        waitFor(() -> video.url != null);
        assertTrue(Arrays.equals(Files.readAllBytes(new File(clip).toPath()), download(video.url)));
    }

    @Test
    public void failedUploadTellsHomeAndIsReported() throws Exception {
        logIn("13800000001", "123456");
        MainActivity home = launch(MainActivity.class, null);
        // A hand-made entity with token stale and vid 9999 drives the service without the publish
        // screen.
        UploadEntity entity = new UploadEntity(0, 1000, clip, "", "布丁晒太阳", "1", "0", "0");
        entity.setToken("stale");
        entity.setVid("9999");
        VideoclipApplication.getInstance().setUploadEntity(entity);
        // Event 15 is posted as the publish screen does, so the home screen is in upload mode
        // before the service runs.
        EventBusHelper.postEntry(EventEntry.getInstance(15, null));
        Robolectric.buildService(UploadVideoService.class).create().startCommand(0, 1);
        // Event 18 marks the failure; by then the toast carries the server's message, the centre
        // button is back to model 0 and the cached clip.mp4 is gone.
        waitFor(() -> last(18) != null);
        assertEquals("上传凭证无效", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ArcImageView) home.findViewById(R.id.select_video)).getModel());
        assertFalse(new File(home.getCacheDir(), "clip.mp4").exists());
        // The failure is reported to the server with the upload's token.
        Field field = server.getClass().getDeclaredField("reports");
        field.setAccessible(true);
        final List<?> reports = (List<?>) field.get(server);
        // The report may arrive after event 18, so the test waits for the list to fill.
        waitFor(() -> !reports.isEmpty());
        Map<?, ?> report = (Map<?, ?>) reports.get(0);
        assertEquals("1", report.get("type"));
        assertEquals("stale", report.get("tkey"));
        assertEquals("上传凭证无效", report.get("content"));
    }

    @Test
    public void uploadProgressReachesTheHandler() throws Exception {
        logIn("13800000001", "123456");
        File photo = File.createTempFile("photo", ".png");
        photo.deleteOnExit();
        // A 20000-byte file of zeros, so that more than one progress step is expected.
        Files.write(photo.toPath(), new byte[20000]);
        final List<long[]> steps = Collections.synchronizedList(new ArrayList<long[]>());
        final UrlReply reply = new UrlReply();
        NetworkClient.getInstance().uploadPhoto(true, photo.getPath(), reply, new ApiHttpProgressHandler() {
            @Override
            protected void onProgress(int method, long progress, long total) {
                steps.add(new long[]{method, progress, total});
            }
        });
        waitFor(() -> reply.url != null);
        // Each step counts what is written so far of the whole body; the last one is all of it.
        assertTrue(steps.size() > 1);
        long[] lastStep = steps.get(steps.size() - 1);
        // The total counts the whole request body, which is more than the file's 20000 bytes.
        assertTrue(lastStep[2] > 20000);
        // Every step reports method 0 and the same total, and progress rises strictly from step to
        // step.
        for (int i = 0; i < steps.size(); i++) {
            assertEquals(0, steps.get(i)[0]);
            assertEquals(lastStep[2], steps.get(i)[2]);
            assertTrue(steps.get(i)[1] > (i == 0 ? 0 : steps.get(i - 1)[1]));
        }
        assertEquals(lastStep[2], lastStep[1]);
    }

    @Test
    public void failedChecksSendNothingAndLeaveThePublishButtonLive() throws Exception {
        Activity publish = openPublish();
        View upload = publish.findViewById(R.id.upload);
        // Not logged in: the login offer, again on a second tap after cancelling it.
        for (int i = 0; i < 2; i++) {
            // Cancelling with the negative button must close the dialog and let the next tap open
            // it again.
            upload.performClick();
            AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(offer.isShowing());
            offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(offer.isShowing());
        }
        logIn("13800000001", "123456");
        upload.performClick();
        // An empty and then a blank description are both refused, making two toasts in all.
        assertEquals("请填写描述", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.descrip)).setText("  ");
        upload.performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        ((EditText) publish.findViewById(R.id.descrip)).setText("布丁晒太阳");
        upload.performClick();
        // With a description but no type, the next check asks for a type: the third toast.
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());
        // The type dialog takes at most two.
        pickTypes(publish, R.id.type_ok, 0, 1, 2);
        assertEquals("选择的类型不能超过两个", ShadowToast.getTextOfLatestToast());
        // A row the grid binds to another type (as when it scrolls) shows that type's own state.
        RecyclerView types = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.type_list);
        RecyclerView.ViewHolder row = types.findViewHolderForAdapterPosition(0);
        // Binding row 0's holder to position 3 must show position 3's own, unselected state.
        types.getAdapter().bindViewHolder(row, 3);
        View type = row.itemView.findViewById(R.id.slect_type_txt);
        assertFalse(type.isSelected());
        type.performClick();
        // The adapter now holds four selections, yet event 13 was never posted, so publishing
        // still asks for a type.
        assertEquals(4, ((TypeSelectAdapter) types.getAdapter()).selected.size());
        assertNull(last(13));
        upload.performClick();
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());
        // The fifth toast is this last type request.
        assertEquals(5, ShadowToast.shownToastCount());
        // Nothing was sent: the upload never began.
        assertNull(VideoclipApplication.getInstance().getUploadEntity());
        assertFalse(publish.isFinishing());
    }

    /** Loads the video types (as the start does) and opens the publish screen for the first second of the clip. */
    private Activity openPublish() throws Exception {
        // The flash screen loads the types and finishes; its started activity is taken off the
        // queue so later reads see only what the test starts.
        Activity flash = launch(FlashActivity.class, null);
        waitFor(flash::isFinishing);
        shadowOf(flash).getNextStartedActivity();
        // The publish screen is opened on the clip's range from 0 to 1000 ms.
        final Activity publish = launch(PublishVideoActivity.class, PublishVideoActivity.newIntent(clip, 0, 1000, flash));
        // The cover frame is ready once it is handed to Glide, which tags the view with its request.
        waitFor(() -> publish.findViewById(R.id.cover_view).getTag() != null);
        return publish;
    }

    /** Ticks the given rows in the type dialog, then taps the button. */
    private static void pickTypes(Activity publish, int button, int... rows) {
        publish.findViewById(R.id.select_type).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's rows are laid out only once the main looper runs, so the list is read after
        // idling.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.type_list);
        for (int row : rows) {
            // Rows are picked by child index, which matches adapter position while the first rows
            // are all on screen.
            list.getChildAt(row).findViewById(R.id.slect_type_txt).performClick();
        }
        dialog.findViewById(button).performClick();
    }

    private EventEntry last(int code) {
        synchronized (events) {
            // Searches from the end, so the newest event with the code wins; null if none was
            // posted.
            for (int i = events.size() - 1; i >= 0; i--) {
                if (events.get(i).getCode() == code) {
                    return events.get(i);
                }
            }
        }
        return null;
    }

    private static byte[] download(String url) throws IOException {
        // Reads the whole response body into memory.
        return Okio.buffer(Okio.source(new URL(url).openStream())).readByteArray();
    }

    private static void drag(View view, int from, int to) {
        // Down, move and up share one down time, 10 ms apart at y 10, so the view sees a single
        // drag from from to to.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, to, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, to, 10, 0));
    }

    private static Bitmap solid(int color) {
        // A 96 by 96 bitmap, whose centre pixel at 48, 48 is what the cover check samples.
        Bitmap bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
