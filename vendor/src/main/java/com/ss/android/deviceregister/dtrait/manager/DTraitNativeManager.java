/*
 * Bridges to a native log class that is found by name through reflection at construction. Each
 * getter looks up a static method on it, invokes it, and turns the result into a string or bytes.
 * If the class is missing, or a call fails or returns nothing, the getters return an empty string
 * or empty array instead of throwing. Callers therefore cannot tell missing support from an empty
 * result.
 */
package com.ss.android.deviceregister.dtrait.manager;

import android.text.TextUtils;

import com.ss.android.deviceregister.dtrait.model.DTraitLogLevel;
import com.ss.android.deviceregister.dtrait.utils.DTraitTraceUtil;

import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONObject;

public class DTraitNativeManager {
    /**
     * Null when the lookup failed. It stays null for this instance, so every getter then returns
     * its empty value at once.
     */
    private Class<?> nativeClass = null;

    public DTraitNativeManager() {
        try {
            nativeClass = Class.forName("com.ss.android.deviceregister.nativeManager.NativeLogManager");
        } catch (Exception e) {
            DTraitTraceUtil.log(DTraitLogLevel.ERROR, "[device]", "DTraitNativeManager",
                    "native反射失败" + e.getMessage(), e);
        }
    }

    /**
     * The method is looked up again on each call and invoked with a null receiver, so it must be
     * static. Any exception is swallowed and "" is returned.
     */
    public String getM0Result(String bid) {
        if (nativeClass == null) {
            return "";
        }
        try {
            Method method = nativeClass.getDeclaredMethod("getDM0Result", String.class);
            Object result = method.invoke(null, bid);
            //noinspection ConstantConditions
            String resultStr = (String) result;
            if (!TextUtils.isEmpty(resultStr)) {
                return resultStr;
            }
        } catch (Exception ignored) {

        }
        return "";
    }

    /**
     * The returned int array is paired with bids by index into a JSON object; bids ["x","y"] with
     * result [1,0] give {"x":1,"y":0}. If the array is longer than bids, the index exception is
     * caught and "" is returned.
     */
    public String getDI0Result(String[] bids) {
        if (nativeClass == null) {
            return "";
        }
        try {
            Method method = nativeClass.getDeclaredMethod("getDI0Result", String[].class);
            // The cast to Object passes the array as one argument instead of spreading it as
            // varargs.
            Object result = method.invoke(null, (Object) bids);
            int[] resultStr = (int[]) result;
            if (resultStr != null && resultStr.length > 0) {
                JSONObject json = new JSONObject();
                for (int i = 0; i < resultStr.length; i++) {
                    json.put(bids[i], resultStr[i]);
                }
                return json.toString();
            }
        } catch (Exception ignored) {

        }
        return "";
    }

    /**
     * Unlike the string getters, failures here are reported through DTraitTraceUtil. A null result
     * is logged and an empty array, not null, is returned.
     */
    public byte[] getMMMapResult(Map<String, JSONObject> sourceMaps, int countLimit, int dataTypeVersion, String uuid) {
        if (nativeClass == null) {
            return new byte[0];
        }
        try {
            Method method = nativeClass.getDeclaredMethod("getMMMapResult", Map.class, int.class, int.class, String.class);
            Object result = method.invoke(null, sourceMaps, countLimit, dataTypeVersion, uuid);
            byte[] resultBytes = (byte[]) result;
            if (resultBytes != null) {
                return resultBytes;
            } else {
                DTraitTraceUtil.log(DTraitLogLevel.ERROR, "[device]", "DTraitNativeManager", "getMMMapResult map result is null");
            }
        } catch (Exception e) {
            DTraitTraceUtil.log(DTraitLogLevel.ERROR, "[device]", "DTraitNativeManager", "getMMMapResult error" + e.getMessage(), e);
        }
        return new byte[0];
    }

    /**
     * Same pattern as getM0Result but calls getDA0Result. A null, empty or failed result yields
     * "".
     */
    public String getA0Result(String bid) {
        if (nativeClass == null) {
            return "";
        }
        try {
            Method method = nativeClass.getDeclaredMethod("getDA0Result", String.class);
            Object result = method.invoke(null, bid);
            //noinspection ConstantConditions
            String resultStr = (String) result;
            if (!TextUtils.isEmpty(resultStr)) {
                return resultStr;
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
