/*
 * Takes a phone number, an SMS code and a password, and sends them to AccountApi.register once
 * local checks pass. The send-code button checks only the phone number and toasts whatever message
 * the server returns. The register button checks all three fields and hands the reply to
 * PhoneLoginCallback. On code 1 that callback stores the user, posts its events and finishes this
 * screen with RESULT_OK. Any non-empty server message is toasted, on success as well as on
 * failure.
 */
package com.dormefen.videoclip.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dormefen.videoclip.api.AccountApi;
import com.dormefen.videoclip.entity.Result;
import com.dormefen.videoclip.network.ApiCallback;
import com.dormefen.videoclip.util.InputValidator;
import com.dormefen.videoclip.util.ToastUtils;
import com.mengwuxingqiu.video.R;

import org.json.JSONObject;

/**
 * Registration with an SMS code. A successful registration logs the user in as
 * NormalLoginActivity does, through the same PhoneLoginCallback.
 */
public class RegisterActivity extends BaseActivity {
    EditText phoneEdit;
    EditText codeEdit;
    EditText passwordEdit;
    /**
     * One instance serves both the code request and the registration.
     */
    AccountApi accountApi = new AccountApi();

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register);
        ((TextView) findViewById(R.id.id_title_text)).setText("注册");
        phoneEdit = (EditText) findViewById(R.id.register_phone);
        codeEdit = (EditText) findViewById(R.id.register_code);
        passwordEdit = (EditText) findViewById(R.id.register_password);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.register_send_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is requested only for a number InputValidator accepts; the code and
                // password fields are not looked at here.
                if (!InputValidator.isPhoneNumber(phoneEdit.getText().toString())) {
                    ToastUtils.show(RegisterActivity.this, "请填写正确的手机号");
                    return;
                }
                accountApi.sendCode(0, phoneEdit.getText().toString(), new ApiCallback() {
                    @Override
                    public Object onHandleJSON(int code, JSONObject json) {
                        return null;
                    }

                    @Override
                    public void onPostExecute(int code, Result result) {
                        // A reply with no info message shows nothing, on success or on refusal.
                        if (!TextUtils.isEmpty(result.getInfo())) {
                            ToastUtils.show(RegisterActivity.this, result.getInfo());
                        }
                    }

                    @Override
                    public void onError(int code, Exception e) {
                        ToastUtils.show(RegisterActivity.this, e.getMessage());
                    }
                });
            }
        });
        findViewById(R.id.register_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    final void register() {
        // Checks run in the order phone, code, password, and only the first one that fails is
        // toasted.
        if (!InputValidator.isPhoneNumber(phoneEdit.getText().toString())) {
            ToastUtils.show(this, "请填写正确的手机号");
        } else if (TextUtils.isEmpty(codeEdit.getText().toString())) {
            ToastUtils.show(this, "请填写验证码");
        } else if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
            ToastUtils.show(this, "登陆密码不能为空");
        } else {
            hideKeyboard(getCurrentFocus());
            showLoading();
            // The password goes before the code in this call, unlike the order of the checks
            // above. PhoneLoginCallback calls dismissLoading in both onPostExecute and onError,
            // which ends the showLoading above.
            accountApi.register(0, phoneEdit.getText().toString(), passwordEdit.getText().toString(),
                    codeEdit.getText().toString(), new PhoneLoginCallback(this));
        }
    }
}
