package com.dormefen.videoclip;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dormefen.videoclip.database.PetDbHelper;
import com.dormefen.videoclip.ui.NormalLoginActivity;
import com.dormefen.videoclip.ui.SharedPrefsHelper;
import com.mengwuxingqiu.video.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh stub server that the app's network code is pointed at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        resetApp();
        server = StubServer.start(0);
        System.setProperty("videoclip.server", server.getBaseUrl());
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty("videoclip.server");
        server.stop();
        resetApp();
    }

    /**
     * Drops what the app keeps in statics (preferences, breed DB, event bus), as a new process would:
     * each test has an application of its own.
     */
    static void resetApp() throws Exception {
        for (Class<?> type : new Class<?>[]{SharedPrefsHelper.class, PetDbHelper.class, EventBus.class}) {
            Field field = type.getDeclaredField(type == EventBus.class ? "defaultInstance" : "instance");
            field.setAccessible(true);
            if (field.get(null) instanceof PetDbHelper) {
                ((PetDbHelper) field.get(null)).close();
            }
            field.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds, so that the server's replies get delivered. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Launches the activity that the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static Activity launchNext(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** Signs in through the phone login screen. */
    protected static void logIn(String phone, String password) throws Exception {
        NormalLoginActivity login = launch(NormalLoginActivity.class, null);
        ((EditText) login.findViewById(R.id.login_number)).setText(phone);
        ((EditText) login.findViewById(R.id.login_passwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
    }

    /** The texts the user sees on the screen. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    protected static List<String> texts(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }
}
