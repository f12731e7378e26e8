/*
 * Builds a JSON object that tracks a running size estimate next to its entries and can hold
 * pre-serialized JSON fragments that are emitted verbatim. Each sized put adds the key length, a
 * fixed 4 and the caller-supplied value length vl to the counter, which callers can also adjust or
 * reset directly. Raw fragments live in a separate map, never in the parent, so toString, opt and
 * isNull are overridden to merge the two stores.
 */
package com.ss.android.common.applog.batch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 包含长度的 json
 */
public class PackJSONObject extends JSONObject {

    /**
     * Only changed by the sized put methods, putRawJson, addLength and setLength; plain inherited
     * put calls leave it unchanged.
     */
    private int length = 0;
    //raw json 集合
    private Map<String, String> mRawJsons;

    public PackJSONObject(){}

    public PackJSONObject(@NonNull String json) throws JSONException {
        super(json);
    }

    @NonNull
    public JSONObject put(@NonNull String name, int value, int vl) throws JSONException {
        int keyLength = name.length();
        // Example: key "uid" with vl 5 adds 3 + 4 + 5 = 12.
        length += keyLength + 4 + vl;
        return super.put(name, value);
    }

    @NonNull
    public JSONObject put(@NonNull String name, long value, int vl) throws JSONException {
        int keyLength = name.length();
        length += keyLength + 4 + vl;
        return super.put(name, value);
    }

    @NonNull
    public JSONObject put(@NonNull String name, double value, int vl) throws JSONException {
        int keyLength = name.length();
        length += keyLength + 4 + vl;
        return super.put(name, value);
    }

    @NonNull
    public JSONObject put(@NonNull String name, boolean value, int vl) throws JSONException {
        int keyLength = name.length();
        length += keyLength + 4 + vl;
        return super.put(name, value);
    }

    @NonNull
    public JSONObject put(@NonNull String name, @Nullable String value, int vl) throws JSONException {
        int keyLength = name.length();
        // Adds 2 more than the other overloads; key "os" with vl 7 adds 2 + 4 + 7 + 2 = 15.
        length += keyLength + 4 + vl + 2;
        return super.put(name, value);
    }

    /** Add raw json string to result. The raw json string will not be parsed or reformed. */
    @NonNull
    public JSONObject putRawJson(@NonNull String name, @Nullable String rawJson, int vl) throws JSONException {
        int keyLength = name.length();
        length += keyLength + 4 + vl;
        if(mRawJsons == null){
            mRawJsons = new HashMap<>();
        }
        // A null fragment is stored as the literal null so toString still produces valid output;
        // non-null text is not checked.
        mRawJsons.put(name, rawJson == null ? "null" : rawJson);
        // Returns this because the parent map is not touched here.
        return this;
    }

    public int getLength() {
        return length;
    }

    public void addLength(int l) {
        this.length += l;
    }

    public void setLength(int l) {
        this.length = l;
    }

    @Override
    @Nullable
    public Object opt(@Nullable String name) {
        // Raw entries take precedence over a parent value under the same name and come back
        // wrapped, so callers get the text, not parsed JSON.
        if(mRawJsons != null && mRawJsons.containsKey(name)){
            return new RawJsonValue(mRawJsons.get(name));
        }
        return super.opt(name);
    }

    @Override
    @NonNull
    public String toString() {
        // Without raw entries the parent's own serialization is used unchanged.
        if(mRawJsons == null || mRawJsons.isEmpty()){
            return super.toString();
        }

        StringBuilder sb = new StringBuilder();
        sb.append('{');

        boolean first = true;
        // 添加 jsonobject 普通节点
        Iterator<String> keys = keys();
        while(keys.hasNext()){
            String key = keys.next();
            // Keys that also have a raw entry are written once, from the raw map.
            if(mRawJsons.containsKey(key)){
                continue;
            }
            if(!first){
                sb.append(',');
            }
            sb.append(JSONObject.quote(key));
            sb.append(':');
            // Nested JSONObject values serialize through their own toString, so a nested
            // PackJSONObject keeps its raw fragments.
            sb.append(valueToStringCompat(super.opt(key)));
            first = false;
        }

        // 添加 raw json 节点，放在后面
        for(Map.Entry<String, String> entry : mRawJsons.entrySet()){
            // Raw entries follow all ordinary keys, in HashMap iteration order.
            if(!first) {
                sb.append(',');
            }
            sb.append(JSONObject.quote(entry.getKey()));
            sb.append(':');
            sb.append(entry.getValue());
            first = false;
        }
        sb.append('}');
        return sb.toString();
    }

    @Override
    public boolean isNull(@Nullable String name) {
        // A name that exists only as a raw entry, or whose raw text is null, is reported as not
        // null.
        return super.isNull(name) && (mRawJsons == null || !mRawJsons.containsKey(name));
    }

    @NonNull
    private static String valueToStringCompat(@Nullable Object value){
        // Covers both a missing value and the JSONObject.NULL sentinel.
        if(value == null || value == NULL){
            return "null";
        }
        if(value instanceof Number || value instanceof Boolean || value instanceof JSONObject || value instanceof JSONArray){
            return value.toString();
        }
        // Any other type, such as a String, is quoted and escaped.
        return JSONObject.quote(String.valueOf(value));
    }

    /**
     * Instances are only created by opt, which wraps raw fragments so they can be told apart from
     * ordinary values.
     */
    public static final class RawJsonValue {
        private final String rawJson;

        private RawJsonValue(String rawJson){
            this.rawJson = rawJson;
        }

        @NonNull
        @Override
        public String toString() {
            return rawJson;
        }
    }
}
