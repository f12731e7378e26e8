/*
 * Capacitor plugin that reaches two optional classes by reflection: a helper that switches a
 * feature on or off, and an environment manager whose stored environment name is returned. Neither
 * method rejects. When a class is missing or a call throws, switchAnyDoor resolves success false
 * and getEnv resolves envName as null; only errors other than a missing class are logged.
 */
package com.elroren.plugin;

import android.content.Context;
import android.util.Log;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.lang.reflect.Method;

import org.json.JSONObject;

@CapacitorPlugin(name = "AnyDoor")
public class AnyDoorPlugin extends Plugin {
    private static final String TAG = "AnyDoorPlugin";

    @PluginMethod
    public void switchAnyDoor(PluginCall call) {
        // Defaults to false when enable is absent, and every response echoes it back.
        Boolean enable = call.getBoolean("enable", false);

        try {
            Class<?> anyDoorHelperClass = Class.forName("com.elroren.anydoor.AnyWhereDoorHelper");
            Method switchMethod = anyDoorHelperClass.getMethod("switchAnyDoor", boolean.class);
            Object result = switchMethod.invoke(null, enable);

            JSObject ret = new JSObject();
            // Success requires the helper to return a Boolean true; any other result, including
            // null, counts as failure.
            ret.put("success", result instanceof Boolean && (boolean) result);
            ret.put("enable", enable);
            call.resolve(ret);
        } catch (ClassNotFoundException e) {
            JSObject ret = new JSObject();
            ret.put("success", false);
            ret.put("enable", enable);
            call.resolve(ret);
        } catch (Exception e) {
            Log.e(TAG, "Error invoking AnyDoor: " + e.getMessage(), e);
            JSObject ret = new JSObject();
            ret.put("success", false);
            ret.put("enable", enable);
            call.resolve(ret);
        }
    }

    @PluginMethod
    public void getEnv(PluginCall call) {
        JSObject ret = new JSObject();
        try {
            Class<?> envManagerClass = Class.forName("com.bytedance.env.api.EnvManager");
            Method getStoredEnvNameMethod = envManagerClass.getMethod("getStoredEnvName", Context.class);
            String envName = (String) getStoredEnvNameMethod.invoke(null, getContext());
            ret.put("envName", envName);
        } catch (ClassNotFoundException e) {
            ret.put("envName", JSONObject.NULL);
        } catch (Exception e) {
            Log.e(TAG, "Error getting env: " + e.getMessage(), e);
            ret.put("envName", JSONObject.NULL);
        }
        call.resolve(ret);
    }
}
