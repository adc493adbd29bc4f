/*
 * Stores a Serializable under a key as the string Base64Utils makes from it, and reads it back
 * through the reverse Base64Utils call.
 */
package com.jalrilio.library.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.NotSerializableException;
import java.io.Serializable;

public class SharedPreferencesUtils {

    public static void putObject(SharedPreferences sharedPreferences, String key,
                                 Serializable serializable) throws NotSerializableException {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        sharedPreferences.edit().putString(key, Base64Utils.objectToBase64String(serializable)).apply();
    }

    public static Object getObject(SharedPreferences sharedPreferences, String key) {
        String objectBase64 = sharedPreferences.getString(key, null);
        // A missing key or an empty string returns null, which the three-argument overload
        // replaces with its default.
        if (!TextUtils.isEmpty(objectBase64))
            return Base64Utils.base64StringToObject(objectBase64);
        return null;
    }

    public static Object getObject(SharedPreferences sharedPreferences, String key, Object defaultValue) {
        Object object = getObject(sharedPreferences, key);
        return object != null ? object : defaultValue;
    }
}
