// Stand-in for Capacitor's PluginCall (com.getcapacitor), written from the tree's plug-ins: the options the web side
// passed to one plug-in method, read through typed getters, and resolve/reject, which hand a PluginResult back to the
// caller's listener. A call settles once, unless it is kept alive (an event listener) and then answers every time.
package com.getcapacitor;

import android.util.Log;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one call's options and answers it. Typed getters read the options, treat JSON null as
 * absent, and give the default when a value is missing or has another type. Every resolve and
 * reject builds a PluginResult and passes it through settle. Settle passes only the first answer
 * on, unless keepAlive is set, and calls the listener outside the lock.
 */
public class PluginCall {

    /** Receives what the plug-in hands back for this call. */
    public interface ResultListener {
        void onResult(PluginCall call, PluginResult result);
    }

    private final String pluginId;
    private final String callbackId;
    private final String methodName;
    private final JSObject data;
    private final ResultListener listener;
    private volatile boolean keepAlive;
    private boolean settled;

    public PluginCall(String pluginId, String callbackId, String methodName, JSObject data, ResultListener listener) {
        this.pluginId = pluginId;
        this.callbackId = callbackId;
        this.methodName = methodName;
        this.data = data == null ? new JSObject() : data;
        this.listener = listener;
    }

    public String getPluginId() {
        return pluginId;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public String getMethodName() {
        return methodName;
    }

    public JSObject getData() {
        return data;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    private Object value(String name) {
        Object value = data.opt(name);
        return value == JSONObject.NULL ? null : value;
    }

    public String getString(String name) {
        return getString(name, null);
    }

    public String getString(String name, String defaultValue) {
        Object value = value(name);
        return value instanceof String ? (String) value : defaultValue;
    }

    public Integer getInt(String name) {
        return getInt(name, null);
    }

    /**
     * This stub truncates any Number, so 2.7 gives 2. Capacitor's getInt gives the default unless
     * the value is an Integer.
     */
    public Integer getInt(String name, Integer defaultValue) {
        Object value = value(name);
        return value instanceof Number ? Integer.valueOf(((Number) value).intValue()) : defaultValue;
    }

    public Long getLong(String name) {
        return getLong(name, null);
    }

    public Long getLong(String name, Long defaultValue) {
        Object value = value(name);
        return value instanceof Number ? Long.valueOf(((Number) value).longValue()) : defaultValue;
    }

    public Float getFloat(String name) {
        return getFloat(name, null);
    }

    public Float getFloat(String name, Float defaultValue) {
        Object value = value(name);
        return value instanceof Number ? Float.valueOf(((Number) value).floatValue()) : defaultValue;
    }

    public Double getDouble(String name) {
        return getDouble(name, null);
    }

    public Double getDouble(String name, Double defaultValue) {
        Object value = value(name);
        return value instanceof Number ? Double.valueOf(((Number) value).doubleValue()) : defaultValue;
    }

    public Boolean getBoolean(String name) {
        return getBoolean(name, null);
    }

    public Boolean getBoolean(String name, Boolean defaultValue) {
        Object value = value(name);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public JSObject getObject(String name) {
        return getObject(name, null);
    }

    public JSObject getObject(String name, JSObject defaultValue) {
        Object value = value(name);
        if (value instanceof JSONObject) {
            try {
                return value instanceof JSObject ? (JSObject) value : JSObject.fromJSONObject((JSONObject) value);
            } catch (JSONException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public JSArray getArray(String name) {
        return getArray(name, null);
    }

    public JSArray getArray(String name, JSArray defaultValue) {
        Object value = value(name);
        if (value instanceof JSArray) {
            return (JSArray) value;
        }
        if (value instanceof JSONArray) {
            try {
                return new JSArray(value.toString());
            } catch (JSONException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public void resolve() {
        settle(PluginResult.resolved(null));
    }

    public void resolve(JSObject data) {
        settle(PluginResult.resolved(data));
    }

    public void reject(String message) {
        reject(message, null, null, null);
    }

    public void reject(String message, String code) {
        reject(message, code, null, null);
    }

    public void reject(String message, Exception exception) {
        reject(message, null, exception, null);
    }

    public void reject(String message, JSObject data) {
        reject(message, null, null, data);
    }

    public void reject(String message, String code, Exception exception) {
        reject(message, code, exception, null);
    }

    public void reject(String message, String code, JSObject data) {
        reject(message, code, null, data);
    }

    public void reject(String message, String code, Exception exception, JSObject data) {
        if (exception != null) {
            Log.e("Capacitor/Plugin", message, exception);
        }
        settle(PluginResult.rejected(message, code, exception, data));
    }

    private void settle(PluginResult result) {
        synchronized (this) {
            if (settled && !keepAlive) {
                Log.w("Capacitor/Plugin", pluginId + "." + methodName + " answered again after it settled; dropped");
                return;
            }
            settled = true;
        }
        if (listener != null) {
            listener.onResult(this, result);
        }
    }
}
