package com.dormefen.videoclip.util;

import com.dormefen.videoclip.entity.TabEntity;
import com.dormefen.videoclip.entity.TabTypeEntity;
import com.dormefen.videoclip.ui.SharedPrefsHelper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * App settings kept in the app's shared preferences: the newest version from the start-up config,
 * the cached video categories, the first-run guide flag and the breed update times.
 */
public class ConfigPrefs {

    private static final String KEY_DOWNLOAD_URL = "download_url";
    private static final String KEY_VERSION_CODE = "version_code";
    private static final String KEY_UPDATE_DESCRIPTION = "update_description";
    private static final String KEY_TAB_TYPES = "tab_types";
    private static final String KEY_SHOW_GUIDE = "show_guide";
    private static final String KEY_BREED_UPDATE_TIME = "breed_update_time";

    public static String getDownloadUrl() {
        return SharedPrefsHelper.getInstance().getString(KEY_DOWNLOAD_URL, "");
    }

    public static void setDownloadUrl(String url) {
        SharedPrefsHelper.getInstance().putString(KEY_DOWNLOAD_URL, url);
    }

    /**
     * The newest version code as the server sent it (a number string), or "" if none yet.
     */
    public static String getVersionCodeValue() {
        return SharedPrefsHelper.getInstance().getString(KEY_VERSION_CODE, "");
    }

    public static void setVersionCode(String code) {
        SharedPrefsHelper.getInstance().putString(KEY_VERSION_CODE, code);
    }

    public static String getUpdateDescription() {
        return SharedPrefsHelper.getInstance().getString(KEY_UPDATE_DESCRIPTION, "");
    }

    public static void setUpdateDescription(String description) {
        SharedPrefsHelper.getInstance().putString(KEY_UPDATE_DESCRIPTION, description);
    }

    /**
     * Stores the config's video categories (vtype) as JSON; getTabTypes reads them back.
     */
    public static void saveTabType(TabEntity tabEntity) {
        SharedPrefsHelper.getInstance().putString(KEY_TAB_TYPES, JsonUtils.toJson(tabEntity.getVtype()));
    }

    /**
     * The categories last saved, or null if none are stored.
     */
    public static List<TabTypeEntity> getTabTypes() {
        String json = SharedPrefsHelper.getInstance().getString(KEY_TAB_TYPES, null);
        if (json == null) {
            return null;
        }
        return new ArrayList<>(Arrays.asList(JsonUtils.fromJson(json, TabTypeEntity[].class)));
    }

    public static void clearTabType() {
        SharedPrefsHelper.getInstance().remove(KEY_TAB_TYPES);
    }

    /**
     * True until the guide has been shown once.
     */
    public static boolean isShowGuide() {
        return SharedPrefsHelper.getInstance().getBoolean(KEY_SHOW_GUIDE, true);
    }

    public static void setShowGuide(boolean show) {
        SharedPrefsHelper.getInstance().putBoolean(KEY_SHOW_GUIDE, show);
    }

    /**
     * A JSON map from race to the breed update time last seen, or "" if none is stored.
     */
    public static String getBreedUpdateTime() {
        return SharedPrefsHelper.getInstance().getString(KEY_BREED_UPDATE_TIME, "");
    }

    public static void setBreedUpdateTime(String json) {
        SharedPrefsHelper.getInstance().putString(KEY_BREED_UPDATE_TIME, json);
    }
}
