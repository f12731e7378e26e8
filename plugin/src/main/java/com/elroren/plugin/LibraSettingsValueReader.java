/*
 * Reads a typed value from SharedPreferences for the experiment SDK and returns the caller's
 * default when the key is absent or the type is not handled.
 */
package com.elroren.plugin;

import android.content.SharedPreferences;

import java.lang.reflect.Type;

final class LibraSettingsValueReader {

    @SuppressWarnings("unchecked")
    public static <T> T getValue(
            SharedPreferences preferences,
            String key,
            Type type,
            T defaultValue
    ) {
        // Checked first so the typed getters below run only for stored keys; their fallback
        // arguments exist only to fill their signatures.
        if (!preferences.contains(key)) {
            return defaultValue;
        }

        if (type == Boolean.class || type == boolean.class) {
            return (T) Boolean.valueOf(
                    preferences.getBoolean(
                            key,
                            defaultValue instanceof Boolean && (Boolean) defaultValue
                    )
            );
        }

        if (type == Integer.class || type == int.class) {
            return (T) Integer.valueOf(
                    preferences.getInt(
                            key,
                            defaultValue instanceof Integer ? (Integer) defaultValue : 0
                    )
            );
        }

        if (type == Long.class || type == long.class) {
            return (T) Long.valueOf(
                    preferences.getLong(
                            key,
                            defaultValue instanceof Long ? (Long) defaultValue : 0L
                    )
            );
        }

        if (type == String.class) {
            return (T) preferences.getString(key, (String) defaultValue);
        }

        // Any other type, such as a generic or custom class, returns the default even when the key
        // is stored.
        return defaultValue;
    }

    private LibraSettingsValueReader() {}
}
