package com.velrania.onphotos.name.body.editor.Share;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Thin wrappers over one private SharedPreferences file. Every write uses commit(), which writes
 * to disk synchronously on the caller's thread; its boolean result is ignored.
 */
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
    public static final String screen_hight = "screen_height";
    public static final String screen_width = "screen_width";
    /**
     * Not final: reassigning it sends every later read and write to a different preferences file.
     */
    public static String SHARED_PREFS_FILE_NAME = "name_on_cake_shared_prefs";
    public static String COUNT = "count";

    /**
     * Removes every key, including is_ads_removed, after which Share.isNeedToAdShow returns true.
     */
    public static void clearPrefs(Context context) {
        getPrefs(context).edit().clear().commit();
    }

    public static boolean contain(Context context, String str) {
        return getPrefs(context).contains(str);
    }

    /**
     * A missing key and a stored false both return false; use contain() to tell them apart.
     */
    public static boolean getBoolean(Context context, String str) {
        return getPrefs(context).getBoolean(str, false);
    }

    public static float getFloat(Context context, String str) {
        return getPrefs(context).getFloat(str, 0.0f);
    }

    public static int getInt(Context context, String str) {
        return getPrefs(context).getInt(str, 0);
    }

    public static long getLong(Context context, String str) {
        return getPrefs(context).getLong(str, 0L);
    }

    /**
     * 0 is Context.MODE_PRIVATE.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(SHARED_PREFS_FILE_NAME, 0);
    }

    /**
     * Returns "" rather than null when the key is missing.
     */
    public static String getString(Context context, String str) {
        return getPrefs(context).getString(str, "");
    }

    /**
     * Reading a key with a getter of a different type than it was saved with throws
     * ClassCastException.
     */
    public static void save(Context context, String str, String str2) {
        getPrefs(context).edit().putString(str, str2).commit();
    }

    public static void savePref(Context context, String str, boolean z) {
        getPrefs(context).edit().putBoolean(str, z).commit();
    }

    public static boolean getBoolean(Context context, String str, boolean z) {
        return getPrefs(context).getBoolean(str, z);
    }

    public static float getFloat(Context context, String str, float f) {
        return getPrefs(context).getFloat(str, f);
    }

    public static int getInt(Context context, String str, int i) {
        return getPrefs(context).getInt(str, i);
    }

    public static long getLong(Context context, String str, long j) {
        return getPrefs(context).getLong(str, j);
    }

    public static String getString(Context context, String str, String str2) {
        return getPrefs(context).getString(str, str2);
    }

    public static void save(Context context, String str, int i) {
        getPrefs(context).edit().putInt(str, i).commit();
    }

    public static void save(Context context, String str, float f) {
        getPrefs(context).edit().putFloat(str, f).commit();
    }

    public static void save(Context context, String str, long j) {
        getPrefs(context).edit().putLong(str, j).commit();
    }
}
