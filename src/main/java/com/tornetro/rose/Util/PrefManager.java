/*
 * Wraps the app's default SharedPreferences. Static helpers read and write single boolean, int and
 * string values by key. An instance bound to a context stores the lockscreen catalogue as one Gson
 * JSON string under the categories key and reads it back. Writes use apply, so they reach memory
 * at once and disk later.
 */
package com.tornetro.rose.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tornetro.rose.model.Lockscreen;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the default SharedPreferences, the same ones SettingsActivity writes.
 */
public class PrefManager {

    private static final String KEY_CATEGORIES = "categories";

    private Context mContext;

    public PrefManager(Context context) {
        mContext = context;
    }

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getDefaults(String key, Context context) {
        // An absent key reads as false, so a flag never written counts as off.
        return getPreferences(context).getBoolean(key, false);
    }

    public static void setDefaults(String key, boolean value, Context context) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void setDefaultsInt(String key, int value, Context context) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static String getDefaultsString(String key, Context context) {
        // An absent key reads as the empty string, which both getCategories and the background
        // path callers rely on.
        return getPreferences(context).getString(key, "");
    }

    public static void setDefaultString(String key, String value, Context context) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Stores the lockscreen list as JSON, replacing the one stored before.
     */
    public void storeCategories(List<Lockscreen> categories) {
        setDefaultString(KEY_CATEGORIES, new Gson().toJson(categories), mContext);
    }

    /**
     * The stored lockscreen list, empty before the first store.
     */
    public List<Lockscreen> getCategories() {
        // Before the first store the key is absent, the empty string comes back and Gson returns
        // null for it, hence the fallback below; a stored list of two lockscreens comes back as a
        // new list of two.
        List<Lockscreen> categories = new Gson().fromJson(getDefaultsString(KEY_CATEGORIES, mContext),
                new TypeToken<List<Lockscreen>>() {
                }.getType());
        return categories != null ? categories : new ArrayList<Lockscreen>();
    }
}
