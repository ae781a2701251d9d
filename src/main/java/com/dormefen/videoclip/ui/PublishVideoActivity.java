/*
 * Lets a user publish a trimmed video. On creation, a square cover frame is taken from the video
 * at the start time in the background and shown. Event-bus messages replace the cover or set the
 * chosen types, and the publish tap checks login, description and types before uploading.
 * Publishing stores an UploadEntity on the application singleton, uploads the cover image first
 * when no cover URL is cached, then submits the video details. On success the returned token and
 * vid are copied into that entity, an upload service is started and the activity finishes.
 */
package com.dormefen.videoclip.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dormefen.videoclip.VideoclipApplication;
import com.dormefen.videoclip.entity.EventEntry;
import com.dormefen.videoclip.entity.Result;
import com.dormefen.videoclip.entity.TabTypeEntity;
import com.dormefen.videoclip.entity.UploadEntity;
import com.dormefen.videoclip.network.ApiCallback;
import com.dormefen.videoclip.network.ApiHttpProgressHandler;
import com.dormefen.videoclip.network.AsyncTaskExecutor;
import com.dormefen.videoclip.network.BackgroundTask;
import com.dormefen.videoclip.network.NetworkClient;
import com.dormefen.videoclip.api.VideoUploadApi;
import com.dormefen.videoclip.service.UploadVideoService;
import com.dormefen.videoclip.util.EventBusHelper;
import com.dormefen.videoclip.util.ImageUtils;
import com.dormefen.videoclip.util.ToastUtils;
import com.dormefen.videoclip.util.UserPrefs;
import com.dormefen.videoclip.view.AlertCommonDialog;
import com.dormefen.videoclip.view.UpLoadTypeDialog;
import com.mengwuxingqiu.video.R;
import com.woxiu.media.api.VideoThumbnailMaker;
import com.woxiu.media.api.WXAppConfig;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class PublishVideoActivity extends BaseActivity {

    /**
     * Shows the cover image; tapping it opens the default cover picker.
     */
    ImageView coverView;

    /**
     * Set to 40% alpha in initView and filled with the same cover, center-cropped, as a
     * background.
     */
    ImageView uploadBgView;

    private RelativeLayout selectTypeLayout;

    private EditText descripEdit;

    private LinearLayout uploadLayout;

    private TextView videoTypeText;

    /**
     * Layout holding the watermark text; it is drawn to a bitmap the first time the type dialog is
     * opened.
     */
    View printWaterView;

    /**
     * Created on the first tap of the type row and reused afterwards, so the watermark image is
     * built only once per activity instance.
     */
    UpLoadTypeDialog typeDialog;

    /**
     * Built once with its confirm action; the cancel text and listener are set again on every
     * publish attempt by a logged-out user.
     */
    AlertCommonDialog loginDialog;

    /**
     * Created lazily in createCoverThumbnail, then opened and closed on each call.
     */
    private VideoThumbnailMaker thumbnailMaker;

    String videoPath;
    /**
     * Remote URL of the uploaded cover. It is kept after a successful upload, so a second publish
     * skips the cover upload. It is cleared when a new cover path arrives.
     */
    String picUrl;
    /**
     * Local file of the current cover: first the generated thumbnail, later whatever the cover
     * picker sends.
     */
    String coverPath;
    /**
     * Clip bounds from the intent; the thumbnail is taken at startTime, and the submitted length
     * is endTime minus startTime.
     */
    long startTime;
    long endTime;
    /**
     * Types picked in the type dialog; null until an event delivers them. Publishing needs one or
     * two entries.
     */
    private List<TabTypeEntity> selectedTypes;
    /**
     * Assigned in isGpsEnabled, which checkAndPublish calls before getCurrentLocation uses it.
     */
    private LocationManager locationManager;

    /**
     * Builds the launch intent; the extra keys must match those read in readIntentExtras.
     */
    public static Intent newIntent(String videoUrl, long startTime, long endTime,
                                   Context context) {
        Intent intent = new Intent(context, PublishVideoActivity.class);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("start", startTime);
        intent.putExtra("end", endTime);
        return intent;
    }

    /**
     * Runs after validation has passed. The entity is stored on the application so it is in place
     * when UploadVideoService is started later. With no cached cover URL the cover is uploaded
     * first and its callback continues to the submit; otherwise the submit runs at once. The
     * loading view stays up until one of the final callbacks hides it.
     */
    private void uploadVideo(String longitude, String latitude) {
        UploadEntity entity = new UploadEntity(startTime, endTime,
                videoPath, coverPath, getDescription(), getTypeNames(), longitude, latitude);
        VideoclipApplication.getInstance().setUploadEntity(entity);
        showLoading();
        if (TextUtils.isEmpty(picUrl)) {
            uploadCoverImage();
        } else {
            VideoclipApplication.getInstance().getUploadEntity().setPicUrl(picUrl);

            // The application-level topic id is read once and then cleared, so a later publish
            // cannot send the same value again.
            String topicId = VideoclipApplication.getInstance().getTopicId();
            VideoclipApplication.getInstance().setTopicId("");

            // The time length is the difference of the stored bounds; for example, start 2000 and
            // end 17000 give "15000".
            submitVideoInfo(picUrl, VideoclipApplication.getInstance().getUploadEntity().getDescrip(),
                    VideoclipApplication.getInstance().getUploadEntity().getmTypeId(),
                    String.valueOf((VideoclipApplication.getInstance().getUploadEntity().getmEndTime() - VideoclipApplication.getInstance().getUploadEntity().getmStartTime())),
                    VideoclipApplication.getInstance().getUploadEntity().getLongitude(),
                    VideoclipApplication.getInstance().getUploadEntity().getLatitude(), topicId);
        }
    }

    /**
     * Sends the video details. onHandleJSON builds a PublishVideoState from the token and vid
     * fields of the response, and onPostExecute casts result.getData() back to that type when the
     * code is 1.
     */
    final void submitVideoInfo(String picUrl, String descrip, String typeId, String timeLength
            , String longitude, String latitude, String topicId) {
        new VideoUploadApi().upload(0,
                descrip, typeId, picUrl, timeLength, longitude, latitude, topicId, new ApiCallback() {
                    @Override
                    public void onPostExecute(int method, Result result) {
                        hideLoading();
                        // Code 1 counts as success. Any other code shows the server's info text
                        // and keeps the activity open, so the user can tap publish again.
                        if (result.getCode() == 1) {
                            PublishVideoState state = (PublishVideoState) result.getData();
                            // Token and vid are written into the shared entity before the service
                            // is started.
                            VideoclipApplication.getInstance().getUploadEntity().setToken(state.token);
                            VideoclipApplication.getInstance().getUploadEntity().setVid(state.vid);
                            startService(new Intent(
                                    PublishVideoActivity.this, UploadVideoService.class));
                            EventBusHelper.postEntry(EventEntry.getInstance(15, null));
                            EventBusHelper.postEntry(EventEntry.getInstance(14, null));
                            finish();
                        } else {
                            ToastUtils.show(PublishVideoActivity.this, result.getInfo());
                        }
                    }

                    @Override
                    public Object onHandleJSON(int method, JSONObject json) {
                        PublishVideoState state = new PublishVideoState(PublishVideoActivity.this);
                        // optString yields an empty string, not null, when a field is absent.
                        state.token = json.optString("token");
                        state.vid = json.optString("vid");
                        return state;
                    }

                    @Override
                    public void onError(int method, Exception e) {
                        hideLoading();
                        ToastUtils.show(PublishVideoActivity.this, e.getMessage());
                    }
                });
    }

    /**
     * Renders a view into a new ARGB_8888 bitmap at its measured size. createBitmap rejects a zero
     * width or height, so the view must already have been measured. Calling layout first places
     * the view at the origin, so draw paints it from the bitmap's top-left corner.
     */
    final Bitmap captureView(View view) {
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        view.layout(0, 0, w, h);
        view.draw(c);
        return bitmap;
    }

    /**
     * Checks login, then a non-blank description, then one or two selected types; the first failed
     * check shows a toast and stops. When all pass, it picks coordinates and calls uploadVideo.
     */
    final void checkAndPublish() {
        // An empty uid means no login: a dialog offers the login screen, and publishing stops once
        // it is shown.
        if (TextUtils.isEmpty(UserPrefs.getUid())) {
            if (loginDialog == null) {
                loginDialog = new AlertCommonDialog(this);
                loginDialog.setTitleText("您还没有登录，请登录后再上传视频");
                loginDialog.setMakeSureBtnText("登录");
                loginDialog.setMakeSureListener(new AlertCommonDialog.OnMakeSureListener() {
                    @Override
                    public void onMakeSure(AlertDialog dialog) {
                        openActivity(new Intent(PublishVideoActivity.this, LoginActivity.class));
                        loginDialog.dismiss();
                    }
                });
            }
            loginDialog.setCancleBtnText("取消");
            loginDialog.setOnCancelListener(new AlertCommonDialog.OnCancelListener() {
                @Override
                public void onCancle(AlertDialog dialog) {
                    loginDialog.dismiss();
                }
            });
            if (!isFinishing()) {
                loginDialog.show();
                return;
            }
        }
        String desc = getDescription();
        if (TextUtils.isEmpty(desc)) {
            ToastUtils.show(this, "请填写描述");
        } else if (desc.trim().equals("") || desc.trim().equals("\n")) {
            ToastUtils.show(this, "请填写描述");
        } else if (selectedTypes == null) {
            ToastUtils.show(this, "请选择类型");
        } else if (selectedTypes.size() > 2) {
            ToastUtils.show(this, "选择的类型不能超过两个");
        } else {
            // Catches an empty list, which gets past the null and size checks above.
            if (selectedTypes == null || selectedTypes.size() <= 0) {
                ToastUtils.show(this, "请选择视频类型");
                return;
            }
            // isGpsEnabled also assigns locationManager, so it must run before getCurrentLocation.
            if (isGpsEnabled()) {
                Location location = getCurrentLocation();
                if (location != null) {
                    uploadVideo(String.valueOf(location.getLongitude()),
                            String.valueOf(location.getLatitude()));
                } else {
                    // No last fix or no location permission: sent as "0" too.
                    uploadVideo("0", "0");
                }
            } else {
                uploadVideo("0", "0");
            }
        }
    }

    /**
     * Returns the last cached fix of the best enabled provider for the criteria. It returns null
     * when neither fine nor coarse location permission is granted, or when no fix is cached. No
     * new location request is made, so the value can be old.
     */
    private Location getCurrentLocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        // With enabledOnly set to true, only enabled providers are considered.
        String provider = locationManager.getBestProvider(createLocationCriteria(), true);
        Location location = locationManager.getLastKnownLocation(provider);
        if (location != null) {
            Log.d("strong", "时间1：" + location.getTime());
            Log.d("strong", "经度1：" + location.getLongitude());
            Log.d("strong", "纬度1：" + location.getLatitude());
            Log.d("strong", "海拔1：" + location.getAltitude());
        }
        return location;
    }

    //定位条件设置
    private Criteria createLocationCriteria() {
        // These are the requirements handed to getBestProvider, which can relax them when no
        // provider matches exactly.
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);//高精度
        criteria.setSpeedRequired(false); //不要求速度
        criteria.setCostAllowed(false);//不允许付费
        criteria.setBearingRequired(false);//不要求方位
        criteria.setAltitudeRequired(false);//不要求海拔
        criteria.setPowerRequirement(Criteria.POWER_LOW);//低功耗
        return criteria;
    }

    /**
     * Uploads the local cover file. On success it caches the returned url in picUrl and on the
     * shared entity, then continues to submitVideoInfo with the stored details. On failure it
     * hides the loading view and shows the message, leaving picUrl empty so the next publish
     * uploads the cover again.
     */
    private void uploadCoverImage() {
        NetworkClient.getInstance().uploadPhoto(true,
                coverPath, new ApiCallback() {
                    @Override
                    public void onPostExecute(int method, Result result) {
                        if (result.getCode() == 1) {
                            picUrl = (String) result.getData();
                            VideoclipApplication.getInstance().getUploadEntity().setPicUrl(picUrl);

                            // Same one-time read and clearing of the topic id as in uploadVideo.
                            String topicId = VideoclipApplication.getInstance().getTopicId();
                            VideoclipApplication.getInstance().setTopicId("");

                            submitVideoInfo((String) result.getData(), VideoclipApplication.getInstance().getUploadEntity().getDescrip(),
                                    VideoclipApplication.getInstance().getUploadEntity().getmTypeId(),
                                    String.valueOf((VideoclipApplication.getInstance().getUploadEntity().getmEndTime() - VideoclipApplication.getInstance().getUploadEntity().getmStartTime())),
                                    VideoclipApplication.getInstance().getUploadEntity().getLongitude(),
                                    VideoclipApplication.getInstance().getUploadEntity().getLatitude(), topicId);
                        } else {
                            hideLoading();
                            ToastUtils.show(PublishVideoActivity.this, result.getInfo());
                        }
                    }

                    @Override
                    public Object onHandleJSON(int method, JSONObject json) {
                        // The response's url field becomes result.getData() in onPostExecute.
                        return json.optString("url");
                    }

                    @Override
                    public void onError(int method, Exception e) {
                        hideLoading();
                        ToastUtils.show(PublishVideoActivity.this, e.getMessage());
                    }
                }, new ApiHttpProgressHandler() {
                    // Upload progress is ignored; only the loading view shows that work is going
                    // on.
                    @Override
                    protected void onProgress(int method, long progress, long total) {
                    }
                });
    }

    /**
     * Reports whether the GPS provider is switched on. Location from other providers counts as off
     * here, so "0" is then sent for both coordinates.
     */
    private boolean isGpsEnabled() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean enable = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!enable) {
            return false;
        }
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_publish_video);
        // Intent extras are read before the listeners that use videoPath and the clip bounds are
        // set up.
        readIntentExtras();
        findViewById(R.id.title_view).setBackgroundColor(getResources().
                getColor(android.R.color.transparent));
        coverView = (ImageView) findViewById(R.id.cover_view);
        uploadBgView = (ImageView) findViewById(R.id.upload_bg_img);
        uploadBgView.setAlpha(0.4f);
        videoTypeText = (TextView) findViewById(R.id.video_type);
        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An application-wide pressed flag guards against double taps; while it is set,
                // the tap is ignored.
                if (VideoclipApplication.getInstance().isPressed()) {
                    return;
                }
                VideoclipApplication.getInstance().setPressed(true);
                Intent intent = DefaultCoverSelectActivity.newIntent(videoPath,
                        startTime, endTime, PublishVideoActivity.this);
                openActivity(intent);
            }
        });
        selectTypeLayout = (RelativeLayout) findViewById(R.id.select_type);
        selectTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first open, the watermark view is captured on the main thread and passed
                // to a background task; later opens just show the existing dialog.
                if (typeDialog == null) {
                    typeDialog = new UpLoadTypeDialog(PublishVideoActivity.this);
                    AsyncTaskExecutor.execute(new BackgroundTask() {
                        @Override
                        public Object doInBackground(Object... params) {
                            Bitmap bitmap = (Bitmap) params[0];
                            // The watermark view, drawn to a bitmap on the main thread, is scaled
                            // to a fixed size and saved as a PNG. Only a non-null path is passed to
                            // WXAppConfig.
                            bitmap = ImageUtils.scaleBitmap(357, 103, bitmap);
                            String path = ImageUtils.saveBitmapPng(bitmap, "MyWater", "water");
                            return path;
                        }

                        @Override
                        public void onPostExecute(Object o) {
                            if (o != null) {
                                String path = (String) o;
                                WXAppConfig config = new WXAppConfig();
                                config.setEndingLogoPath(path);
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                        }

                        @Override
                        public void onPreExecute() {
                        }
                    }, captureView(printWaterView));
                }
                // Showing a dialog on a finishing activity is skipped.
                if (!isFinishing()) {
                    typeDialog.show();
                }
            }
        });
        descripEdit = (EditText) findViewById(R.id.descrip);
        uploadLayout = (LinearLayout) findViewById(R.id.upload);
        uploadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VideoclipApplication.getInstance().isPressed()) {
                    return;
                }
                VideoclipApplication.getInstance().setPressed(true);
                checkAndPublish();
                // Cleared again so that a failed check does not block later taps. The loading
                // view covers the upload itself.
                VideoclipApplication.getInstance().setPressed(false);
            }
        });
        findViewById(R.id.id_title_underline).setVisibility(View.GONE);

        // Watermark text is a fixed prefix followed by the nickname, or by the uid when the
        // nickname is empty or only spaces; for example, a nickname of "  " shows the uid.
        printWaterView = findViewById(R.id.print_water);
        TextView frontText = (TextView) findViewById(R.id.water_front);
        Typeface tf = Typeface.createFromAsset(getAssets(),
                "fonts/DroidSans.ttf");
        frontText.setTypeface(tf);
        String nickName = UserPrefs.getUserInfo().getNickname();
        if (!TextUtils.isEmpty(nickName)) {
            if (!nickName.trim().equals("")) {
                frontText.setText("居民·" + nickName);
            } else {
                frontText.setText("居民·" + UserPrefs.getUserInfo().getUid());
            }
        } else {
            frontText.setText("居民·" + UserPrefs.getUserInfo().getUid());
        }
    }

    @Override
    public void initData() {

    }

    /**
     * Raw text of the field, untrimmed; checkAndPublish does the blank checks.
     */
    private String getDescription() {
        return descripEdit.getText().toString();
    }

    /**
     * Joins the type values with commas; for example, types 3 and 7 give "3,7". The trailing comma
     * is removed with deleteCharAt, so the list must hold at least one entry, which
     * checkAndPublish ensures before uploadVideo runs.
     */
    private String getTypeNames() {
        StringBuffer typeName = new StringBuffer();
        for (int i = 0; i < selectedTypes.size(); i++) {
            typeName.append(selectedTypes.get(i).getType()).append(",");
        }
        typeName.deleteCharAt(typeName.length() - 1);
        return typeName.toString();
    }

    private void readIntentExtras() {
        videoPath = getIntent().getStringExtra("videoUrl");
        // A missing extra defaults to 0 for each bound.
        startTime = getIntent().getLongExtra("start", 0);
        endTime = getIntent().getLongExtra("end", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers for event-bus messages, then starts cover generation; onDestroy unregisters.
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
        generateCoverAsync();
    }

    /**
     * Generates the cover off the main thread. Once it is done, it stores the path and loads it
     * into both the cover and the dimmed background image.
     */
    private void generateCoverAsync() {
        AsyncTaskExecutor.execute(new BackgroundTask() {
            @Override
            public Object doInBackground(Object... params) {
                return createCoverThumbnail();
            }

            @Override
            public void onPostExecute(Object o) {
                // This sets the first cover; a later cover-picker event replaces it.
                coverPath = (String) o;
                Glide.with(PublishVideoActivity.this).load(coverPath)
                        .into(coverView);
                Glide.with(PublishVideoActivity.this).load(coverPath).centerCrop()
                        .into(uploadBgView);
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onPreExecute() {

            }
        });
    }

    /**
     * Takes one frame at startTime as a square image, saves it to a temporary file and returns
     * that file's path.
     */
    final String createCoverThumbnail() {
        if (thumbnailMaker == null) {
            thumbnailMaker = new VideoThumbnailMaker();
        }
        thumbnailMaker.open(videoPath);

        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        int[] out = new int[2];
        thumbnailMaker.getVideoSize(out);
        // The square's side is the video's shorter dimension, capped at the screen width. A
        // 1920x1080 video on a 1080-pixel-wide screen gives min(1080, 1080) = 1080; a 720x1280
        // video gives min(720, 1080) = 720.
        int displaySize = out[0] > out[1] ? Math.min(out[1], metrics.widthPixels) : Math.min(out[0], metrics.widthPixels);
        // Direct buffer in native byte order, sized by the maker for that square, which receives
        // the frame's pixels.
        final ByteBuffer byteBuffer = ByteBuffer.allocateDirect(thumbnailMaker
                .getThumbnailBufferSize(displaySize, displaySize, 28)).order(ByteOrder.nativeOrder());
        thumbnailMaker.getThumbnailDataEx(startTime, displaySize, displaySize, 28, byteBuffer);

        Bitmap bmp = Bitmap.createBitmap(displaySize, displaySize, Bitmap.Config.ARGB_8888);
        // copyPixelsFromBuffer needs at least as many bytes as the bitmap holds, so the buffer
        // size and the ARGB_8888 bitmap must stay in step.
        bmp.copyPixelsFromBuffer(byteBuffer);
        byteBuffer.clear();
        // The maker is closed after each frame, so every call opens the video again.
        thumbnailMaker.close();
        return ImageUtils.saveTempBitmap(bmp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * Handles event-bus messages on the main thread: code 23 replaces the cover, 13 sets the
     * types, and 22 sets the types and then publishes at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEvent(EventEntry event) {
        switch (event.getCode()) {
            case 23:
                coverPath = (String) event.getSubscribe();
                // Clearing the cached URL makes the next publish upload the new cover.
                picUrl = null;
                Glide.with(this).load(coverPath).into(coverView);
                break;
            case 13:
                selectedTypes = (List<TabTypeEntity>) event.getSubscribe();
                if (selectedTypes != null && selectedTypes.size() > 0) {
                    // Type names are joined with spaces for display; for example, names A and B
                    // give "A B ".
                    StringBuffer type = new StringBuffer();
                    for (int i = 0; i < selectedTypes.size(); i++) {
                        type.append(selectedTypes.get(i).getName()).append(" ");
                    }
                    videoTypeText.setText(type.toString());
                }
                break;
            case 22:
                selectedTypes = (List<TabTypeEntity>) event.getSubscribe();
                if (selectedTypes != null && selectedTypes.size() > 0) {
                    StringBuffer type = new StringBuffer();
                    for (int i = 0; i < selectedTypes.size(); i++) {
                        type.append(selectedTypes.get(i).getName()).append(" ");
                    }
                    videoTypeText.setText(type.toString());
                }
                // Runs the full set of checks, so login and description are still tested.
                checkAndPublish();
                break;
        }
    }
}
