/*
 * Converts a settings payload between raw JSON text and a JSON value, treating null, JSON null and
 * empty strings as absent. parse reads one value with JSONTokener, and mergeIntoOptions stores
 * that value under opaque_payload. serialize turns a value back into JSON text that parse can
 * read.
 */
package com.ss.android.common.applog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class LogSettingsOpaquePayloadHelper {
    static final String KEY_OPAQUE_PAYLOAD = "opaque_payload";

    private LogSettingsOpaquePayloadHelper() {
    }

    /**
     * Returns false and leaves options untouched when raw yields nothing; malformed JSON throws
     * JSONException instead.
     */
    public static boolean mergeIntoOptions(JSONObject options, String raw) throws JSONException {
        Object value = parse(raw);
        if (value == null) {
            return false;
        }
        options.put(KEY_OPAQUE_PAYLOAD, value);
        return true;
    }

    public static String serialize(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof String) {
            String raw = (String) value;
            if (isEmpty(raw)) {
                return null;
            }
            // Strings are quoted so a round trip keeps them as strings: abc becomes "abc", which
            // parse reads back as abc.
            return JSONObject.quote(raw);
        }
        if ((value instanceof JSONObject) || (value instanceof JSONArray)) {
            return value.toString();
        }
        if ((value instanceof Number) || (value instanceof Boolean)) {
            return String.valueOf(value);
        }
        // wrap turns collections, maps and arrays into JSON types and returns null for values it
        // cannot convert, which maps to a null result.
        value = JSONObject.wrap(value);
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof String) {
            return JSONObject.quote((String) value);
        }
        return value.toString();
    }

    public static Object parse(String raw) throws JSONException {
        if (isEmpty(raw)) {
            return null;
        }
        // nextValue reads only the first JSON value; any text after it is not checked.
        Object value = new JSONTokener(raw).nextValue();
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        // A quoted empty string such as "" counts as absent, matching how serialize treats empty
        // strings.
        if ((value instanceof String) && isEmpty((String) value)) {
            return null;
        }
        return value;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
