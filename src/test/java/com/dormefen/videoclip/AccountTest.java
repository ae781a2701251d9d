/*
 * Drives the account screens under Robolectric. The tests launch LoginActivity and the screens it
 * starts, type into their fields and click their buttons. They then check the next started
 * activity, the latest toast, whether screens are finishing, and what UserPrefs holds. Results
 * that depend on the server are checked through waitFor rather than at once. UserPrefs is static
 * state shared by every screen, so logOut and clearUser are what put it back to an empty uid
 * between steps.
 */
package com.dormefen.videoclip;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.dormefen.videoclip.entity.EventEntry;
import com.dormefen.videoclip.ui.LoginActivity;
import com.dormefen.videoclip.ui.NormalLoginActivity;
import com.dormefen.videoclip.ui.RegisterActivity;
import com.dormefen.videoclip.util.EventBusHelper;
import com.dormefen.videoclip.util.UserPrefs;
import com.dormefen.videoclip.wxapi.WXEntryActivity;
import com.mengwuxingqiu.video.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Login, registration and logout (jobs J18-J23) against the stub server.
 */
public class AccountTest extends ServerTestBase {

    /**
     * Sets the text of the EditText with the given id; a view of another type makes the cast
     * throw.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * getNextStartedActivity takes the recorded intent off the shadow's queue, so successive calls
     * see successive starts from the same screen.
     */
    static String nextScreen(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loginScreenOffersEachMethodAndClosesOnEvent2() {
        LoginActivity login = launch(LoginActivity.class, null);
        login.findViewById(R.id.login_btn).performClick();
        // Each tap records its own start, so the phone-login start is read before the register
        // button is tapped.
        assertEquals(NormalLoginActivity.class.getName(), nextScreen(login));
        login.findViewById(R.id.btn_register).performClick();
        assertEquals(RegisterActivity.class.getName(), nextScreen(login));
        // The login screen stays open until event code 2 is posted on the bus.
        assertFalse(login.isFinishing());
        EventBusHelper.postEntry(EventEntry.getInstance(2, null));
        assertTrue(login.isFinishing());
    }

    @Test
    public void phoneLoginStoresUserAndClosesLoginScreens() throws Exception {
        LoginActivity login = launch(LoginActivity.class, null);
        login.findViewById(R.id.login_btn).performClick();
        Activity normal = launchNext(login);
        type(normal, R.id.login_number, "13800000001");
        type(normal, R.id.login_passwd, "123456");
        normal.findViewById(R.id.btn_login).performClick();
        // Once the phone screen finishes, the login screen must be finishing too, and UserPrefs
        // must hold uid 1001, its nickname and a non-empty uhex.
        waitFor(normal::isFinishing);
        assertTrue(login.isFinishing());
        assertEquals("1001", UserPrefs.getUid());
        assertEquals("布丁", UserPrefs.getUserInfo().getNickname());
        assertFalse(UserPrefs.getUhex().isEmpty());
    }

    @Test
    public void badLoginInputIsRefused() throws Exception {
        NormalLoginActivity normal = launch(NormalLoginActivity.class, null);
        // Each row is number, password and expected toast: a ten-digit number, an eleven-digit one
        // starting 12, an empty number, and an empty password.
        String[][] cases = {{"1380000000", "123456", "请填写正确的手机号"}, {"12800000001", "123456", "请填写正确的手机号"},
                {"", "123456", "请填写正确的手机号"}, {"13800000001", "", "登陆密码不能为空"}};
        for (String[] c : cases) {
            type(normal, R.id.login_number, c[0]);
            type(normal, R.id.login_passwd, c[1]);
            normal.findViewById(R.id.btn_login).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // This well-formed pair passes the checks above and is refused with another toast; the
        // screen stays open and no uid is saved.
        type(normal, R.id.login_number, "13800000001");
        type(normal, R.id.login_passwd, "654321");
        normal.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(normal.isFinishing());
        assertEquals("", UserPrefs.getUid());
    }

    @Test
    public void registerWithSmsCodeSignsInAndClosesLoginScreens() throws Exception {
        LoginActivity login = launch(LoginActivity.class, null);
        login.findViewById(R.id.login_btn).performClick();
        Activity normal = launchNext(login);
        normal.findViewById(R.id.go_to_register).performClick();
        Activity register = launchNext(normal);
        type(register, R.id.register_phone, "13900000009");
        register.findViewById(R.id.register_send_code).performClick();
        // The code is read back from the server object once it has recorded one for this number,
        // and typed in as a user would.
        waitFor(() -> server.lastSmsCode("13900000009") != null);
        type(register, R.id.register_code, server.lastSmsCode("13900000009"));
        type(register, R.id.register_password, "abc123");
        register.findViewById(R.id.register_btn).performClick();
        waitFor(register::isFinishing);
        String uid = UserPrefs.getUid();
        assertEquals("萌友0009", UserPrefs.getUserInfo().getNickname());
        assertTrue(login.isFinishing());
        // The register screen was started for a result; handing its result code back to the phone
        // login screen is what makes that screen finish.
        shadowOf(normal).receiveResult(shadowOf(normal).getNextStartedActivityForResult().intent,
                shadowOf(register).getResultCode(), null);
        assertTrue(normal.isFinishing());
        // the new account takes its password at the next login
        UserPrefs.clearUser();
        // The same uid after a fresh login shows that registration made a lasting account with the
        // chosen password.
        logIn("13900000009", "abc123");
        assertEquals(uid, UserPrefs.getUid());
    }

    @Test
    public void qqLoginSignsInThroughOauth() throws Exception {
        LoginActivity login = launch(LoginActivity.class, null);
        login.findViewById(R.id.qq_login).performClick();
        // The QQ button signs in with no screen started by the test, leaving a generated nickname
        // that begins with QQ用户.
        waitFor(login::isFinishing);
        assertFalse(UserPrefs.getUid().isEmpty());
        assertTrue(UserPrefs.getUserInfo().getNickname().startsWith("QQ用户"));
    }

    @Test
    public void weChatLoginSignsInThroughEntryActivity() throws Exception {
        LoginActivity login = launch(LoginActivity.class, null);
        login.findViewById(R.id.wechat_login).performClick();
        // WeChat's reply names the manifest's alias of WXEntryActivity
        Activity entry = launch(WXEntryActivity.class, shadowOf(login).getNextStartedActivity());
        // The entry screen handles the reply, and both it and the login screen end up finishing.
        waitFor(login::isFinishing);
        assertTrue(entry.isFinishing());
        assertFalse(UserPrefs.getUid().isEmpty());
        assertTrue(UserPrefs.getUserInfo().getNickname().startsWith("微信用户"));
    }

    /** Taps 我的, waits for the pet's name that begins with the given text. */
    static void showsOnMine(MainActivity main, String name) throws Exception {
        main.findViewById(R.id.tab_mine).performClick();
        // Runs the main-thread work the tab switch posted before the name is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        waitFor(() -> ((TextView) main.findViewById(R.id.mine_name)).getText().toString().startsWith(name));
    }

    static void logOut(MainActivity main) throws Exception {
        main.findViewById(R.id.mine_setting).performClick();
        // The logout button sits on the settings screen opened from 我的.
        Activity setting = launchNext(main);
        setting.findViewById(R.id.setting_logout).performClick();
        waitFor(setting::isFinishing);
        assertEquals("", UserPrefs.getUid());
    }

    @Test
    public void logoutClearsUserAndNextAccountShowsOnMine() throws Exception {
        logIn("13800000001", "123456");
        MainActivity main = launch(MainActivity.class, null);
        showsOnMine(main, "布丁");
        logOut(main);
        // After logout the main screen is back on the discover tab.
        assertTrue(main.findViewById(R.id.tab_discover).isSelected());
        assertFalse(main.findViewById(R.id.tab_mine).isSelected());
        logIn("13800000002", "123456");
        showsOnMine(main, "旺财");
        // a session the server has already ended: the refused logout signs out all the same
        UserPrefs.saveUser(UserPrefs.getUid(), "ended", "旺财", "");
        logOut(main);
        // A third account, signed in through WeChat, shows on the same main screen, so 我的 follows
        // whichever user UserPrefs holds.
        LoginActivity login = launch(LoginActivity.class, null);
        login.findViewById(R.id.wechat_login).performClick();
        launch(WXEntryActivity.class, shadowOf(login).getNextStartedActivity());
        waitFor(login::isFinishing);
        showsOnMine(main, "微信用户");
    }
}
