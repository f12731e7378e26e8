/*
 * Forwards JavaScript "sign" and "execute" calls to a handler that the host registers through
 * setPluginInterface, and pushes paymentResult events back to JavaScript through the loaded
 * instance. The handler is held statically, so it can be registered before or after the plugin
 * loads, but any call made while it is null is rejected.
 */
package com.elroren.plugin;

import android.util.Log;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "Pay")
public class PayPlugin extends Plugin {
    private static final String TAG = "PayPlugin";
    /**
     * Set in load; until then notifyPaymentResult logs and drops the event.
     */
    private static PayPlugin instance;

    public interface PayPluginInterface {
        void execute(PluginCall call);
        void sign(PluginCall call);
    }

    /**
     * Static, so one handler serves every instance and outlives plugin reloads.
     */
    private static PayPluginInterface payPluginInterface;
    private PluginCall currentCall;

    public static void setPluginInterface(PayPluginInterface pluginInterface) {
        Log.d(TAG, "setPluginInterface");
        payPluginInterface = pluginInterface;
    }

    @Override
    public void load() {
        super.load();
        instance = this;
        Log.d(TAG, "PayPlugin loaded");
    }

    @Override
    @PluginMethod
    public void removeAllListeners(PluginCall call) {
        super.removeAllListeners(call);
        Log.d(TAG, "removeAllListeners");
    }

    /**
     * 向 JS 端发 paymentResult 事件。
     */
    public static void notifyPaymentResult(Integer code) {
        if (instance == null) {
            Log.d(TAG, "PayPlugin instance is null");
            return;
        }
        JSObject data = new JSObject();
        data.put("code", code);
        Log.d(TAG, "Notify payment result: " + data.toString());
        instance.notifyListeners("paymentResult", data);
    }

    @PluginMethod
    public void sign(PluginCall call) {
        if (payPluginInterface == null) {
            call.reject("Pay服务未初始化");
            return;
        }
        currentCall = call;
        // After the hand-over the handler settles the call; this plugin does not resolve it.
        payPluginInterface.sign(call);
    }


    @PluginMethod
    public void execute(PluginCall call) {
        if (payPluginInterface == null) {
            call.reject("Pay服务未初始化");
            return;
        }
        currentCall = call;
        payPluginInterface.execute(call);
    }
}
