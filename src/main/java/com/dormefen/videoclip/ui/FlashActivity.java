/*
 * Start-up screen that requests version and config data and stores the result. On success it saves
 * the login flag, version details and tab types. It also starts a background task that configures
 * the media library and copies a watermark image to external storage. Whether the request succeeds
 * or fails, it then opens GuidActivity on the first start or MainActivity on later starts, and
 * finishes itself.
 */
package com.dormefen.videoclip.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.dormefen.videoclip.VideoclipApplication;
import com.dormefen.videoclip.entity.Result;
import com.dormefen.videoclip.entity.TabEntity;
import com.dormefen.videoclip.entity.TabTypeEntity;
import com.dormefen.videoclip.MainActivity;
import com.dormefen.videoclip.network.ApiCallback;
import com.dormefen.videoclip.network.AsyncTaskExecutor;
import com.dormefen.videoclip.network.BackgroundTask;
import com.dormefen.videoclip.api.VersionApi;
import com.dormefen.videoclip.util.AnalyticsEvents;
import com.dormefen.videoclip.util.ConfigPrefs;
import com.dormefen.videoclip.util.JsonUtils;
import com.dormefen.videoclip.util.UserPrefs;
import com.dormefen.videoclip.util.VideoListStorage;
import com.mengwuxingqiu.video.R;
import com.woxiu.media.api.WXAppConfig;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class FlashActivity extends BaseActivity {

    /**
     * Created on first use in initConfig.
     */
    private VersionApi configRequest;


    /**
     * Stores the login flag and version info and starts the background media config. Tab types
     * come from the response when it has any, otherwise from the cache. If both are empty, the
     * application's tab types are left as they were.
     */
    private void saveTabData(TabEntity tabEntity) {
        VideoclipApplication.getInstance().setLogin(tabEntity.getLogin());
        // The version object is read with no null check, so the response must include one.
        ConfigPrefs.setVersionCode(tabEntity.getVersion().getCode());
        ConfigPrefs.setDownloadUrl(tabEntity.getVersion().getDownload());
        ConfigPrefs.setUpdateDescription(tabEntity.getVersion().getDescription());
        // The task starts before the tab types are stored and runs in the background, so it may
        // finish after this method returns.
        loadTabConfig(tabEntity);

        if (tabEntity.getVtype() != null && tabEntity.getVtype().size() > 0) {
            VideoclipApplication.getInstance().setTabTypes(tabEntity.getVtype());
            ConfigPrefs.saveTabType(tabEntity);
        } else {
            List<TabTypeEntity> tabTypeEntities =ConfigPrefs.getTabTypes();
            if(tabTypeEntities !=null&&tabTypeEntities.size() >0){
                VideoclipApplication.getInstance().setTabTypes(tabTypeEntities);
            }
        }
    }

    /**
     * Copies an asset into external videoClip/prints, replacing any existing file. The loop stops
     * once read returns 0 or less, which covers -1 at end of stream. Both streams are closed on
     * every path.
     */
    private void copyAssetToStorage(String fileName) throws IOException {
        String printPath  = Environment.getExternalStorageDirectory().getAbsolutePath() + "/videoClip/prints";
        File dir = new File(printPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try (OutputStream outputStream = new FileOutputStream(dir.getAbsoluteFile()+"/" + fileName);
             InputStream inputStream  = getAssets().open(fileName)) {
            // With a 1024-byte buffer, a 2500-byte asset is written in chunks of 1024, 1024 and
            // 452 bytes.
            byte[] buffer = new byte[1024];
            int length = inputStream.read(buffer);
            while (length > 0) {
                outputStream.write(buffer, 0, length);
                length = inputStream.read(buffer);
            }

            outputStream.flush();
        }
    }


    /**
     * Runs off the main thread, with tabEntity passed in as params[0]. A failed copy deletes what
     * it wrote, so the logo path is not set and the next start copies again.
     */
    private void loadTabConfig(TabEntity tabEntity){
        AsyncTaskExecutor.execute(new BackgroundTask() {
            @Override
            public Object doInBackground(Object... params) {
                // This local copy comes from the execute argument and hides the method parameter
                // of the same name.
                TabEntity tabEntity =(TabEntity)params[0];
                WXAppConfig config = new WXAppConfig();
                // The media config key and value come from the response's vmaker entry, which must
                // be non-null.
                config.setConfig(tabEntity.getVmaker().getKey(),tabEntity.getVmaker().getValue());

                File waterFile =new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/videoClip/prints/water_print.png");

                // The asset is copied only when the file is missing, so an existing watermark is
                // kept across starts.
                if(!waterFile.exists()) {
                    try {
                        copyAssetToStorage("water_print.png");
                    }catch (Exception e){
                        waterFile.delete();
                    }
                }

                if(waterFile.exists()){
                    config.setLogoPath(waterFile.getAbsolutePath());
                }
                return null;
            }


            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onPostExecute(Object result) {

            }

            @Override
            public void onPreExecute() {

            }
        }, tabEntity);

    }


    @Override
    public void initListeners() {

    }

    @Override
    public void initContent(Bundle bundle) {
        // The start event is reported as soon as the config request is sent, without waiting for
        // the response.
        setContentView(R.layout.activity_flash);

        initConfig();

        AnalyticsEvents.reportEvent(VideoclipApplication.getInstance(),AnalyticsEvents.userStartEvent);
    }

    /**
     * Both callbacks end with the same navigation, so the app moves on even when the request fails
     * or returns a code other than 1.
     */
    private void initConfig(){
        if(configRequest==null)
            configRequest = new VersionApi();
        configRequest.checkVersion(0, new ApiCallback() {
            @Override
            public void onError(int requestId, Exception e) {
                if (ConfigPrefs.isShowGuide()) {
                    launchActivity(new Intent(FlashActivity.this, GuidActivity.class),1);
                    ConfigPrefs.setShowGuide(false);
                } else {
                    launchActivity(new Intent(FlashActivity.this, MainActivity.class),1);
                }
                finish();
            }

            @Override
            public Object onHandleJSON(int requestId, JSONObject json) {
                TabEntity tabEntity = JsonUtils.fromJson(json.toString(),TabEntity.class);
                return tabEntity;

            }

            @Override
            public void onPostExecute(int requestId, Result result) {

                if(result.getCode() ==1){
                    TabEntity tabEntity =(TabEntity) result.getData();

                    // A login value of 0 clears the data held by UserPrefs, VideoListStorage and
                    // the ConfigPrefs tab types before the new data is saved.
                    if(tabEntity.getLogin() ==0){
                        UserPrefs.clearUser();
                        VideoListStorage.clear();
                        ConfigPrefs.clearTabType();
                    }
                    saveTabData(tabEntity);


                }

                // The guide flag is cleared right after the guide is launched, so the guide opens
                // only on the first start that reaches this point.
                if (ConfigPrefs.isShowGuide()) {
                    launchActivity(new Intent(FlashActivity.this, GuidActivity.class),1);
                    ConfigPrefs.setShowGuide(false);
                } else {
                    launchActivity(new Intent(FlashActivity.this, MainActivity.class),1);
                }

                finish();

            }
        });

    }
}
