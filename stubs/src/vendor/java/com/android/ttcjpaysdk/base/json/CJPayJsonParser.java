// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.json.CJPayJsonParser: beans to and from JSON by their
// fields, through Gson (a JSONObject field as the JSON object it holds). Java, as its callers read toJsonObject's
// answer both as nullable and not.
package com.android.ttcjpaysdk.base.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import java.lang.reflect.Type;
import org.json.JSONObject;

public final class CJPayJsonParser {
    // A bean's JSONObject field holds the JSON object found under its name, and is written back as that object.
    private static final class JsonObjectAdapter implements JsonSerializer<JSONObject>, JsonDeserializer<JSONObject> {
        @Override
        public JsonElement serialize(JSONObject src, Type type, JsonSerializationContext context) {
            return JsonParser.parseString(src.toString());
        }

        @Override
        public JSONObject deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            try {
                return json.isJsonObject() ? new JSONObject(json.toString()) : null;
            } catch (Exception e) {
                return null;
            }
        }
    }

    private static final Gson gson =
            new GsonBuilder().registerTypeAdapter(JSONObject.class, new JsonObjectAdapter()).create();

    private CJPayJsonParser() {
    }

    /** The bean read from json, or null when there is no JSON or it does not fit clazz. */
    public static <T> T fromJson(JSONObject json, Class<T> clazz) {
        if (json == null) return null;
        return fromJson(json.toString(), clazz);
    }

    /** The bean read from the JSON text json, or null when there is none or it does not fit clazz. */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null) return null;
        try {
            return gson.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static JSONObject toJsonObject(Object bean) {
        if (bean == null) return null;
        try {
            return new JSONObject(gson.toJson(bean));
        } catch (Exception e) {
            return null;
        }
    }
}
