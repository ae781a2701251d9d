/*
 * Wraps one SharedPreferences file for reads and synchronous writes. getInstance lazily builds a
 * shared helper bound to the application context and named after the package, while the public
 * constructor lets callers bind a different file name. Every read or write fetches the preferences
 * again from the stored Context.
 */
package com.dormefen.videoclip.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.dormefen.videoclip.VideoclipApplication;

public class SharedPrefsHelper {
    private static volatile SharedPrefsHelper instance = null;
    private Context context;
    private String prefsName;

    public SharedPrefsHelper(Context context, String prefsName) {
        this.context = context;
        this.prefsName = prefsName;
    }


    public static SharedPrefsHelper getInstance() {
        // Every call takes the lock, so two threads can never build two instances, and volatile
        // makes the published reference visible to other threads.
        synchronized (SharedPrefsHelper.class) {
            if (instance == null) {
                Context context = VideoclipApplication.getInstance();
                String appPackageName = context.getPackageName();
                instance = new SharedPrefsHelper(context, appPackageName);
            }
        }
        return instance;
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

    }

    public String getString(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public boolean remove(String key) {
        // commit writes synchronously and returns false if the write fails, so callers can check
        // the result.
        return edit().remove(key).commit();
    }


    public boolean getBoolean(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    public SharedPreferences.Editor edit() {
        return getPrefs().edit();
    }

    public boolean putString(String key, String value) {
        return getPrefs().edit().putString(key, value).commit();
    }

    public boolean putBoolean(String key, boolean value) {
        return getPrefs().edit().putBoolean(key, value).commit();
    }


    /**
     * Aliases for putString and putBoolean that give the same results.
     */
    public boolean setString(String key, String value) {
        return putString(key, value);
    }

    public boolean setBoolean(String key, boolean value) {
        return putBoolean(key, value);
    }


}
