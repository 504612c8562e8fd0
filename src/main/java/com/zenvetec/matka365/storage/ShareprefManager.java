/*
 * Reads and writes string values in one private SharedPreferences file named ZENVETECLogin, so
 * every key shares that file. getExamData returns "" for a key that was never set, so a caller
 * cannot tell an unset key from a stored empty string.
 */
package com.zenvetec.matka365.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareprefManager {

    private static final String SHARED_PREF_NAME = "ZENVETECLogin";

    public static String getExamData(String key, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }

    public static void setExamData(String key, String value, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // apply() writes to disk in the background; a read made right after still sees the new
        // value from memory.
        editor.apply();
    }
}
