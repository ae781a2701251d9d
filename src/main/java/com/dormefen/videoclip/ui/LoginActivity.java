/*
 * Signs the user in by one of four routes: the phone login screen (NormalLoginActivity),
 * registration, a WeChat login through LoginManager, or a QQ login through the Tencent SDK.
 * initViews must run before initListeners, because the listeners attach to the views it looks up.
 * QQ results come back through onActivityResult to the SDK, which reports them to uiListener.
 * loginWithQq sends QQ credentials to the server, saves the returned user and closes the screen on
 * success. While the screen is created it is registered with EventBusHelper, so an event with code
 * 2 closes it.
 */
package com.dormefen.videoclip.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormefen.videoclip.callback.BooleanCallback;
import com.dormefen.videoclip.entity.EventEntry;
import com.dormefen.videoclip.entity.Result;
import com.dormefen.videoclip.network.ApiCallback;
import com.dormefen.videoclip.api.AccountApi;
import com.dormefen.videoclip.util.EventBusHelper;
import com.dormefen.videoclip.util.LoginManager;
import com.dormefen.videoclip.util.ToastUtils;
import com.dormefen.videoclip.util.UserPrefs;
import com.mengwuxingqiu.video.R;
import com.tencent.tauth.Tencent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    /**
     * The QQ application id passed to Tencent.createInstance on every QQ login tap.
     */
    public final String appId = "YOUR_QQ_APP_ID";

    private ImageView quitButton;
    private Button registerButton;
    private Button loginButton;
    private TextView wechatLoginView;
    private TextView qqLoginView;
    /**
     * Built in the constructor with this activity. It goes both to Tencent.login and to
     * Tencent.onActivityResultData, so the SDK's login callbacks and the returned activity results
     * reach the same listener.
     */
    public QqLoginListener uiListener;
    public LoginActivity() {
        this.uiListener = new QqLoginListener(this);
    }

    /**
     * Sends QQ credentials to AccountApi.oauthLogin under the provider name "qq". A reply code of
     * 1 posts event code 24 and closes the screen. Any other code, or an error, clears the loading
     * view and shows the server or exception message in a toast.
     */
    final void loginWithQq(String uid, String token, String expireTime, String pfKey) {
        new AccountApi().oauthLogin(0, "qq", uid, token, expireTime, pfKey, new ApiCallback() {
            @Override
            public void onError(int method, Exception ex) {
                dismissLoading();
                ToastUtils.show(LoginActivity.this, ex.getMessage());
            }

            @Override
            public Object onHandleJSON(int method, JSONObject json) {
                // optString yields an empty string for a missing field, so a reply without a
                // nickname or head image still saves a user record.
                UserPrefs.saveUser(json.optString("uid"), json.optString("uhex"),
                        json.optString("nickname"), json.optString("headimgurl"));
                return null;
            }

            @Override
            public void onPostExecute(int method, Result result) {
                dismissLoading();
                if (result.getCode() == 1) {
                    EventBusHelper.postEntry(EventEntry.getInstance(24, null));
                    finish();
                } else {
                    ToastUtils.show(LoginActivity.this, result.getInfo());
                }
            }
        });
    }

    /**
     * Codes other than 2 are ignored; 2 closes this screen.
     */
    @Subscribe(threadMode=ThreadMode.MAIN)    //此方法运行于主线程，接收事件然后做UI操作这样最方便
    public void OnEvent(EventEntry event)
    {
        switch (event.getCode())
        {
            case 2:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initListeners() {
        // Replaces the shared loading view's icon with the rotating animation and hides its text.
        ImageView iv = (ImageView) loadingLayout.findViewById(R.id.loading_icon);
        iv.setBackgroundResource(R.drawable.loadingbg);
        iv.setImageResource(R.drawable.loading_roate_animation);
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        loadingLayout.findViewById(R.id.tv_loading).setVisibility(View.GONE);
        loadingLayout.getDrawable();
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent registerIntent = new Intent(LoginActivity.this, RegisterActivity.class);
                // Request code 1 is not checked on return: onActivityResult hands every result to
                // Tencent.onActivityResultData with uiListener.
                startActivityForResult(registerIntent, 1);
                            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses request code 1 like registration, so its result also goes through
                // onActivityResult to the Tencent SDK.
                final Intent loginIntent = new Intent(LoginActivity.this, NormalLoginActivity.class);
                startActivityForResult(loginIntent, 1);
            }
        });

        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        wechatLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                // The loading view stays up until LoginManager reports. Success closes this screen
                // and failure shows a toast.
                new LoginManager(1, LoginActivity.this).setListener(new BooleanCallback() {
                    @Override
                    public void onResult(boolean success) {
                        dismissLoading();
                        if (success) {
                            finish();
                        } else {
                            ToastUtils.show(LoginActivity.this, "微信登陆失败");
                        }
                    }
                });
            }
        });

        qqLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                // A new Tencent instance is made on each tap. A still-valid QQ session is logged
                // out first, so both branches end in a fresh login prompt that reports to
                // uiListener. The loadingViews shown here are cleared by loginWithQq's callbacks.
                Tencent qqToken = Tencent.createInstance(appId, LoginActivity.this);
                if (!qqToken.isSessionValid()) {//判断是否登陆
                    qqToken.login(LoginActivity.this, "all", uiListener);//登陆
                } else {
                    qqToken.logout(LoginActivity.this);//注销
                    qqToken.login(LoginActivity.this, "all", uiListener);
                }
            }
        });

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);

        registerButton = (Button)findViewById(R.id.btn_register);
        quitButton = (ImageView)findViewById(R.id.btn_quit);
        loginButton = (Button)findViewById(R.id.login_btn);
        wechatLoginView = (TextView)findViewById(R.id.wechat_login);
        qqLoginView = (TextView)findViewById(R.id.qq_login);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; OnEvent only receives events between the two
        // calls.
        EventBusHelper.register(this);
    }

    /**
     * 注销EventBus
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }
}
