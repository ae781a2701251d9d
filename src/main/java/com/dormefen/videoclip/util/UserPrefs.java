/*
 * Reads and writes the signed-in user's uid, uhex, nickname and picture as four string entries
 * through SharedPrefsHelper. saveUser writes all four in one edit and clearUser removes all four,
 * so signing in and signing out change them together; the two setters change a single entry when
 * the profile is edited.
 */
package com.dormefen.videoclip.util;

import com.dormefen.videoclip.entity.UserInfo;
import com.dormefen.videoclip.ui.SharedPrefsHelper;

/**
 * The signed-in user, kept in the app's shared preferences. An empty uid means nobody is signed
 * in; uid and uhex are sent with every request.
 */
public class UserPrefs {

    private static final String KEY_UID = "uid";
    private static final String KEY_UHEX = "uhex";
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_HEADIMG = "headimg";

    public static String getUid() {
        // An absent entry reads as "", which is how the signed-out state shows.
        return SharedPrefsHelper.getInstance().getString(KEY_UID, "");
    }

    public static String getUhex() {
        return SharedPrefsHelper.getInstance().getString(KEY_UHEX, "");
    }

    /**
     * Never null: with nobody signed in every field is empty.
     */
    public static UserInfo getUserInfo() {
        SharedPrefsHelper prefs = SharedPrefsHelper.getInstance();
        UserInfo userInfo = new UserInfo();
        // Each field falls back to "" when its entry is absent, for example after clearUser.
        userInfo.setUid(prefs.getString(KEY_UID, ""));
        userInfo.setUhex(prefs.getString(KEY_UHEX, ""));
        userInfo.setNickname(prefs.getString(KEY_NICKNAME, ""));
        userInfo.setHeadimg(prefs.getString(KEY_HEADIMG, ""));
        return userInfo;
    }

    public static void saveUser(String uid, String uhex, String nickname, String headimg) {
        SharedPrefsHelper.getInstance().edit()
                .putString(KEY_UID, uid)
                .putString(KEY_UHEX, uhex)
                .putString(KEY_NICKNAME, nickname)
                .putString(KEY_HEADIMG, headimg)
                .commit();
    }

    public static void setHeadImg(String headimg) {
        // Changes only the picture; uid and uhex stay, so the user stays signed in.
        SharedPrefsHelper.getInstance().putString(KEY_HEADIMG, headimg);
    }

    public static void setNickName(String nickname) {
        SharedPrefsHelper.getInstance().putString(KEY_NICKNAME, nickname);
    }

    public static void clearUser() {
        // Removing the entries works the same for readers as storing empty strings, since every
        // getter defaults to "".
        SharedPrefsHelper.getInstance().edit()
                .remove(KEY_UID)
                .remove(KEY_UHEX)
                .remove(KEY_NICKNAME)
                .remove(KEY_HEADIMG)
                .commit();
    }
}
