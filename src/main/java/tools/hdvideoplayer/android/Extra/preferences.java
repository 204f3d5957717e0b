/*
 * Offers typed get and save pairs over one private SharedPreferences file. Each getter supplies
 * its own default, and each save goes through apply. apply writes to disk in the background, while
 * a later read in the same process sees the new value at once.
 */
package tools.hdvideoplayer.android.Extra;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The saved settings, in one SharedPreferences file. A row field is shown when it holds its own
 * index in R.array.fields (0..5) and hidden when it holds 10..60; the defaults match the Fields
 * dialog's default "0:1:5".
 */
public class preferences {

    /**
     * Changing this name points every getter at a new, empty file, so all settings fall back to
     * their defaults.
     */
    private static final String PREFS_NAME = "hdvideoplayer";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    private static void saveInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String getSettings(Context context, String key) {
        // Unset keys read as an empty string.
        return prefs(context).getString(key, "");
    }

    public static void saveSettings(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getSelectedIndex(Context context, String key) {
        // The sort index read by NewGetFilesService; 0 means sort by title.
        return getInt(context, key, 0);
    }

    public static void saveSelectedIndex(Context context, String key, int value) {
        saveInt(context, key, value);
    }

    public static String getMultiSelectedIndex(Context context, String key) {
        // The colon-separated indexes of the shown fields. They agree with the int defaults below:
        // thumbnail 0, length 1 and size 5 are shown, while file extension 30, resolution 40 and
        // location 50 are hidden.
        return prefs(context).getString(key, "0:1:5");
    }

    public static void saveMultiSelectedIndex(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getThumbnail(Context context, String key) {
        return getInt(context, key, 0);
    }

    public static void saveThumbnail(Context context, String key, int value) {
        saveInt(context, key, value);
    }

    public static int getLength(Context context, String key) {
        return getInt(context, key, 1);
    }

    public static void saveLength(Context context, String key, int value) {
        saveInt(context, key, value);
    }

    public static int getFileExtention(Context context, String key) {
        // 30 is (2 + 1) * 10, the hidden value SettingActivity computes for field index 2.
        return getInt(context, key, 30);
    }

    public static void saveFileExtention(Context context, String key, int value) {
        saveInt(context, key, value);
    }

    public static int getResolution(Context context, String key) {
        // 40 is (3 + 1) * 10, the hidden value for field index 3.
        return getInt(context, key, 40);
    }

    public static void saveResolution(Context context, String key, int value) {
        saveInt(context, key, value);
    }

    public static int getLocation(Context context, String key) {
        // 50 is (4 + 1) * 10, the hidden value for field index 4.
        return getInt(context, key, 50);
    }

    public static void saveLocation(Context context, String key, int value) {
        saveInt(context, key, value);
    }

    public static int getSize(Context context, String key) {
        // 5 equals this field's own index, so size is shown by default.
        return getInt(context, key, 5);
    }

    public static void saveSize(Context context, String key, int value) {
        saveInt(context, key, value);
    }
}
