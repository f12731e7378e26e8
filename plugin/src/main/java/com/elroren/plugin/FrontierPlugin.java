/*
 * Bridges the web layer to a messaging channel supplied by host code through a static
 * FrontierPluginDelegate, and lets native code raise events to JavaScript through the static
 * instance captured at load. The static helpers and the send and isConnected plugin methods each
 * read the delegate once into a local, then return false or reject when none has been set. Native
 * per-service listeners are passed straight to the delegate; this class holds no state beyond the
 * two static references.
 */
package com.elroren.plugin;

import android.util.Log;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "FrontierPlugin")
public class FrontierPlugin extends Plugin {

    private static final String TAG = "FrontierPlugin";
    /**
     * Last loaded plugin instance; null before load, in which case events are dropped and
     * hasJsListeners reports false.
     */
    private static FrontierPlugin instance;
    /**
     * Set by host code through setDelegate; null makes every send and connection call fail softly.
     */
    private static FrontierPluginDelegate delegate;

    @Override
    public void load() {
        super.load();
        instance = this;
    }

    public static FrontierPlugin getInstance() {
        return instance;
    }

    public static void setDelegate(FrontierPluginDelegate d) {
        delegate = d;
    }

    public static boolean sendMessage(int service, String payloadType, String payload) {
        // Reading into a local means a concurrent setDelegate cannot change the reference between
        // the null check and the call.
        FrontierPluginDelegate d = delegate;
        if (d == null) {
            return false;
        }
        return d.send(service, payloadType, payload);
    }

    public static boolean isFrontierConnected() {
        FrontierPluginDelegate d = delegate;
        return d != null && d.isConnected();
    }

    /**
     * True only means the request reached a delegate, not that a connection exists.
     */
    public static boolean requestConnection() {
        FrontierPluginDelegate d = delegate;
        if (d == null) {
            return false;
        }
        d.requestConnection();
        return true;
    }

    public static boolean addServiceListener(int serviceId, FrontierServiceMessageListener listener) {
        FrontierPluginDelegate d = delegate;
        if (d == null || listener == null) {
            return false;
        }
        d.addServiceListener(serviceId, listener);
        return true;
    }

    public static boolean removeServiceListener(int serviceId, FrontierServiceMessageListener listener) {
        FrontierPluginDelegate d = delegate;
        if (d == null || listener == null) {
            return false;
        }
        d.removeServiceListener(serviceId, listener);
        return true;
    }

    @PluginMethod
    public void send(PluginCall call) {
        String payload = call.getString("payload");
        if (payload == null) {
            call.reject("payload is required");
            return;
        }
        // service defaults to 0 and payloadType to application/json.
        int service = call.getInt("service", 0);
        String payloadType = call.getString("payloadType", "application/json");
        FrontierPluginDelegate d = delegate;
        if (d == null) {
            call.reject("FrontierPluginDelegate not set");
            return;
        }
        try {
            boolean ok = d.send(service, payloadType, payload);
            // A false return from the delegate becomes a rejection; an exception is logged and
            // rejected with its message.
            if (!ok) {
                call.reject("Frontier send return false");
                return;
            }
        } catch (Exception e) {
            Log.e(TAG, "FrontierPluginDelegate.send failed", e);
            call.reject("send failed: " + e.getMessage());
            return;
        }
        call.resolve();
    }

    @PluginMethod
    public void isConnected(PluginCall call) {
        FrontierPluginDelegate d = delegate;
        boolean connected = d != null && d.isConnected();
        JSObject ret = new JSObject();
        ret.put("connected", connected);
        call.resolve(ret);
    }

    public static void notifyFrontierEvent(String eventName, JSObject payload) {
        FrontierPlugin p = instance;
        if (p == null) {
            return;
        }
        // Events without a payload key are silently dropped.
        if (payload == null || !payload.has("payload")) {
            return;
        }
        p.notifyListeners(eventName, payload);
    }

    public static boolean hasJsListeners(String eventName) {
        FrontierPlugin p = instance;
        return p != null && p.hasListeners(eventName);
    }

    public interface FrontierServiceMessageListener {
        void onMessage(int serviceId, String contentType, String payload);
    }

    public interface FrontierPluginDelegate {

        void requestConnection();

        boolean isConnected();

        boolean send(int service, String payloadType, String payload);

        void addServiceListener(int serviceId, FrontierServiceMessageListener listener);

        void removeServiceListener(int serviceId, FrontierServiceMessageListener listener);
    }
}
