/*
 * Stores boolean flags in the private "sdk_config" preferences. An unset key reads as false, and
 * setBoolean writes synchronously with commit.
 */
package com.demo.app;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigUtils {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("sdk_config", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).commit();
    }
}
