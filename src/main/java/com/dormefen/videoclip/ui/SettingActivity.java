package com.dormefen.videoclip.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dormefen.videoclip.api.AccountApi;
import com.dormefen.videoclip.entity.EventEntry;
import com.dormefen.videoclip.entity.Result;
import com.dormefen.videoclip.network.ApiCallback;
import com.dormefen.videoclip.util.EventBusHelper;
import com.dormefen.videoclip.util.ToastUtils;
import com.dormefen.videoclip.util.UserPrefs;
import com.mengwuxingqiu.video.R;

import org.json.JSONObject;

/**
 * Settings: log out. After the server answers, even with a refusal (a session already ended), the
 * stored user is cleared and event 9 brings MainActivity back to the discover tab, since the mine
 * tab needs a user.
 */
public class SettingActivity extends BaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, SettingActivity.class);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
        ((TextView) findViewById(R.id.id_title_text)).setText("设置");
    }

    @Override
    public void initListeners() {
        findViewById(R.id.setting_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
    }

    /**
     * The request still carries the uid and uhex, so the user is cleared only after it.
     */
    final void logout() {
        showLoading();
        new AccountApi().logout(0, new ApiCallback() {
            @Override
            public Object onHandleJSON(int code, JSONObject json) {
                return null;
            }

            @Override
            public void onPostExecute(int code, Result result) {
                dismissLoading();
                UserPrefs.clearUser();
                EventBusHelper.postEntry(EventEntry.getInstance(9, null));
                finish();
            }

            @Override
            public void onError(int code, Exception e) {
                dismissLoading();
                ToastUtils.show(SettingActivity.this, e.getMessage());
            }
        });
    }
}
