/*
 * Reads and writes the app's private preferences file named by PRE_NAME, fetching it by name on
 * every call. A missing key reads as false or as the empty string.
 */
package com.ixtalor.qingkcloud.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreUtils {
    public static final String PRE_NAME = "qingkcloud";
    /**
     * The key under which the login token is stored; CommonUtils reads it.
     */
    public static final String USER_TOKEN = "weawwsavvdwfsxbsbodorwprtbvbavvuuserToken";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getPreBooleanInfo(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }

    public static void setBooleanToPre(Context context, String key, boolean value) {
        // apply writes to disk in the background, but reads see the new value at once.
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static String getPreStringInfo(Context context, String key) {
        return preferences(context).getString(key, "");
    }
}
