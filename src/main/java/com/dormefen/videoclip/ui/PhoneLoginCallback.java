package com.dormefen.videoclip.ui;

import android.app.Activity;
import android.text.TextUtils;

import com.dormefen.videoclip.VideoclipApplication;
import com.dormefen.videoclip.entity.EventEntry;
import com.dormefen.videoclip.entity.Result;
import com.dormefen.videoclip.entity.UserInfo;
import com.dormefen.videoclip.network.ApiCallback;
import com.dormefen.videoclip.util.EventBusHelper;
import com.dormefen.videoclip.util.JsonUtils;
import com.dormefen.videoclip.util.ToastUtils;
import com.dormefen.videoclip.util.UserPrefs;

import org.json.JSONObject;

/**
 * Ends a phone login (NormalLoginActivity) or registration (RegisterActivity). On success it keeps
 * the user, posts event code 2, so LoginActivity closes as well, and 24, so the mine tab shows
 * the new user, and finishes the screen with RESULT_OK, which closes NormalLoginActivity when it
 * opened RegisterActivity.
 */
class PhoneLoginCallback implements ApiCallback {
    final BaseActivity activity;

    PhoneLoginCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(int method, Result result) {
        activity.dismissLoading();
        if (result.getCode() == 1) {
            // The user is stored only when the body was parsed into UserInfo. With
            // a null body, code 1 still posts the event and finishes.
            if (result.getData() instanceof UserInfo) {
                UserInfo userInfo = (UserInfo)result.getData();
                VideoclipApplication.getInstance().setUserInfo(userInfo);
                UserPrefs.saveUser(userInfo.getUid(), userInfo.getUhex(),
                        userInfo.getNickname(), userInfo.getHeadimg());
            }
            // Picked up by LoginActivity.OnEvent, which finishes on code 2.
            EventBusHelper.postEntry(EventEntry.getInstance(2, null));
            EventBusHelper.postEntry(EventEntry.getInstance(24, null));
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
        // Any non-empty server message is shown, on success as well as on failure.
        if (!TextUtils.isEmpty(result.getInfo())) {
            ToastUtils.show(activity, result.getInfo());
        }
    }

    @Override
    public Object onHandleJSON(int method, JSONObject json) {
        // A null body gives null data, which the instanceof check above skips.
        return json==null ? null : JsonUtils.fromJson(json.toString(), UserInfo.class);
    }

    @Override
    public void onError(int method, Exception ex) {
        activity.dismissLoading();
        ToastUtils.show(activity, ex.getMessage());
    }
}
