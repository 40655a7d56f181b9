/*
 * Wraps one private SharedPreferences file with static typed getters and savers, plus the key
 * names used with it. Every call fetches the preferences again by SHARED_PREFS_FILE_NAME, so all
 * methods share that one file. Each save writes synchronously with commit, blocking until the
 * value is stored. Getters without an explicit default fall back to false, 0 or an empty string.
 */
package com.velrania.onphotos.name.body.editor.Share;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
    public static final String ACCESS_TOKEN = "access_token";
    public static final String AD_DATA = "ad_data";
    public static final String AD_INDEX = "ad_index";
    public static final String AccessToken = "AccessToken";
    public static final String DISPLAY_IMAGE = "image";
    public static final String DRAW_COLOR = "DRAW_COLOR";
    public static final String ERASER_OFFSET = "eraser_offset";
    public static final String ERASER_OPACITY = "eraser_opacity";
    public static final String ERASER_SIZE = "eraser_size";
    public static final String FULL_AD_IMAGE = "full_ad_image";
    public static final String IS_ADS_REMOVED = "is_ads_removed";
    public static final String IS_INTODUCED = "IS_INTODUCED";
    public static final String ITEM_SIZE = "ITEM_SIZE";
    public static final String MY_PHOTO_FLAG = "MY_PHOTO_FLAG";
    public static final String PEN_SIZE = "PEN_SIZE";
    public static final String ProfileId = "ProfileId";
    public static final String REPAIR_SIZE = "repair_size";
    public static final String SCREEN_HEIGHT = "screen_height";
    public static final String SCREEN_WIDTH = "screen_width";
    public static final String SELECTED_IMAGE_URI = "selected_image_uri";
    public static final String SHOWFACE = "showface";
    public static final String SHOW_S2 = "show_s2";
    public static final String SPLASH_AD_DATA = "splash_ad_data";
    public static final String SPLASH_GALLERY_FLAG = "SPLASH_GALLERY_FLAG";
    public static final String URL_INDEX = "URL_INDEX";
    /**
     * screen_hight holds the same string as SCREEN_HEIGHT, and screen_width the same as
     * SCREEN_WIDTH, so each pair addresses one stored entry.
     */
    public static final String screen_hight = "screen_height";
    public static final String screen_width = "screen_width";
    /**
     * This field is not final, so reassigning it makes every later call read and write a different
     * file.
     */
    public static String SHARED_PREFS_FILE_NAME = "name_on_cake_shared_prefs";
    public static String COUNT = "count";

    public static void clearPrefs(Context context) {
        // Removes every key in the file, including the ad-removal flag, so Share.isNeedToAdShow
        // returns true afterwards.
        getPrefs(context).edit().clear().commit();
    }

    public static boolean contain(Context context, String key) {
        return getPrefs(context).contains(key);
    }

    public static boolean getBoolean(Context context, String key) {
        // Reading a key that was stored with a different type throws ClassCastException, as
        // SharedPreferences does for each typed getter here.
        return getPrefs(context).getBoolean(key, false);
    }

    public static float getFloat(Context context, String key) {
        return getPrefs(context).getFloat(key, 0.0f);
    }

    public static int getInt(Context context, String key) {
        return getPrefs(context).getInt(key, 0);
    }

    public static long getLong(Context context, String key) {
        return getPrefs(context).getLong(key, 0L);
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(SHARED_PREFS_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // An empty string comes back both when the key is missing and when an empty value was
        // saved; use contain to tell these apart.
        return getPrefs(context).getString(key, "");
    }

    public static void save(Context context, String key, String value) {
        // commit returns whether the write succeeded, but that result is discarded here and in
        // every other save method.
        getPrefs(context).edit().putString(key, value).commit();
    }

    public static void savePref(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPrefs(context).getBoolean(key, defaultValue);
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        return getPrefs(context).getFloat(key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getPrefs(context).getInt(key, defaultValue);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return getPrefs(context).getLong(key, defaultValue);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    public static void save(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).commit();
    }

    public static void save(Context context, String key, float value) {
        getPrefs(context).edit().putFloat(key, value).commit();
    }

    public static void save(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).commit();
    }
}
