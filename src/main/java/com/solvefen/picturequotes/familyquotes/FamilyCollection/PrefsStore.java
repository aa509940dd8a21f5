/*
 * Stores integer values in the app's default SharedPreferences. Reads return 0 for an absent key,
 * and writes are applied asynchronously.
 */
package com.solvefen.picturequotes.familyquotes.FamilyCollection;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsStore{
    private SharedPreferences preferences;
    private String keyPrefix = "";

    public PrefsStore(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
    /**
     * Throws NullPointerException for a null key; putInt runs this check before writing.
     */
    public void checkKey(String key) {
        if (key == null) {
            throw new NullPointerException();
        }
    }
    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }
    public void putInt(String key, int value) {
        checkKey(key);
        preferences.edit().putInt(key, value).apply();
    }
}
