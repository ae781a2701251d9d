/*
 * Handles login with a phone number and password. validateInput checks the two fields, and
 * AccountApi.login then sends them with a PhoneLoginCallback that holds this activity. The
 * register link opens RegisterActivity for a result.
 */
package com.dormefen.videoclip.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormefen.videoclip.api.AccountApi;
import com.dormefen.videoclip.util.InputValidator;
import com.dormefen.videoclip.util.ToastUtils;
import com.mengwuxingqiu.video.R;

public class NormalLoginActivity extends BaseActivity {
    private Button loginButton;
    private ImageView backButton;
    private TextView registerView;

    EditText numberEdit;
    EditText passwordEdit;
    /**
     * Created on the first tap that passes validation and reused for later taps.
     */
    AccountApi loginRequest;

    /**
     * Stops at the first failure, so at most one toast shows. For example, a valid phone number
     * with an empty password passes the phone check, shows "登陆密码不能为空" and returns false. The
     * password is only checked for emptiness.
     */
    final boolean validateInput() {
        boolean result = true;
        if (!InputValidator.isPhoneNumber(numberEdit.getText().toString())) {
            result = false;
            ToastUtils.show(this, "请填写正确的手机号");
        } else if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
            result = false;
            ToastUtils.show(this, "登陆密码不能为空");
        }
        return result;
    }

    @Override
    public void initListeners() {
        // Sets up the loading view the same way LoginActivity does: a rotating icon, with the text
        // hidden.
        ImageView iv = (ImageView) loadingLayout.findViewById(R.id.loading_icon);
        iv.setBackgroundResource(R.drawable.loadingbg);
        iv.setImageResource(R.drawable.loading_roate_animation);
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        loadingLayout.findViewById(R.id.tv_loading).setVisibility(View.GONE);
        loadingLayout.getDrawable();
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!validateInput()) {
                    return;
                }

                if (loginRequest == null) {
                    loginRequest = new AccountApi();
                }
                // The keyboard is hidden and the loading view shown only after validation passes.
                // A rejected form keeps the keyboard up for correction.
                hideKeyboard(getCurrentFocus());
                showLoading();
                loginRequest.login(0, numberEdit.getText().toString(), passwordEdit.getText().toString(),
                        new PhoneLoginCallback(NormalLoginActivity.this));
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        registerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is not checked when the result returns; only the result code
                // matters.
                startActivityForResult(new Intent(NormalLoginActivity.this, RegisterActivity.class), 1);
            }
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_normal_login);

        numberEdit = (EditText) findViewById(R.id.login_number);
        passwordEdit = (EditText) findViewById(R.id.login_passwd);
        loginButton = (Button)findViewById(R.id.btn_login);
        backButton = (ImageView)findViewById(R.id.back);
        registerView = (TextView)findViewById(R.id.go_to_register);
        // Opens the keyboard on the phone field as soon as the views exist.
        showKeyboard(numberEdit);
    }

    /**
     * RegisterActivity answers RESULT_OK once the new account is signed in, so this screen
     * closes too.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
