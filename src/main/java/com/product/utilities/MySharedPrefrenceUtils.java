/*
 * Reads and writes string and boolean values in one private SharedPreferences file named by
 * AARAA_CENTER, with the other constants as keys. Every setter uses commit, which writes to disk
 * synchronously before returning. Getters differ only in what they return for a missing key: null,
 * "0" or false. All methods share one file, so a key written by one pair can be read by another.
 */
package com.product.utilities;

import android.content.Context;
import android.content.SharedPreferences;

public class MySharedPrefrenceUtils {
    Context context;
    /**
     * This is the file name; the constants below are keys within that file.
     */
    public static final String AARAA_CENTER = "AARRA";
    public static final String SYNC_DATE = "date_sync";
    public static final String SYNC_DAILY_DATE = "date_daily_sync";
    public static final String TEMP_AGENT = "temp_agent";
    public static final String TEMP_AGENT_MOBILE = "temp_agent_mobile";
    public static final String UserUID = "userUID";
    public static final String FILE_PATH = "file_path";
    public static final String USER_STATE_ID = "user_state_id";
    public static final String POLLINF_STATION = "polling_station";

    public MySharedPrefrenceUtils(Context context) {
        this.context = context;
    }

    public void setKeyValue(String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AARAA_CENTER, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String getKeyByValue(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                AARAA_CENTER, context.MODE_PRIVATE);
        // Returns null when the key was never set.
        return sharedPreferences.getString(key, null);
    }

    public void setKeyBooleanValue(String key, Boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AARAA_CENTER, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Reading this key back as a string, or a string key as a boolean, throws
        // ClassCastException, because SharedPreferences keeps each value's type.
        editor.putBoolean(key, value);
        editor.commit();
    }

    public Boolean getKeyByBooleanValue(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                AARAA_CENTER, context.MODE_PRIVATE);
        // A missing key reads as false, the same as a stored false.
        return sharedPreferences.getBoolean(key, false);
    }

    public String getKeyByValueDefeatult0(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                AARAA_CENTER, context.MODE_PRIVATE);
        // Gives "0" instead of null for a missing key, so callers can parse it as a number without
        // a null check.
        return sharedPreferences.getString(key, "0");
    }

    /**
     * Writes the same way as setKeyValue, into the same file, so the key decides which value is
     * overwritten.
     */
    public void setStateId(String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                AARAA_CENTER, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String getStateId(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                AARAA_CENTER, context.MODE_PRIVATE);
        return sharedPreferences.getString(key, null);
    }
}
