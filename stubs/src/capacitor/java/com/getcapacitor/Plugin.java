// Stand-in for Capacitor's Plugin (com.getcapacitor), written from the tree's plug-ins: the base class that the bridge
// instantiates for each @CapacitorPlugin class. It gives the plug-in its bridge, context and activity; keeps the web
// side's event listeners (addListener / removeListener / removeAllListeners, events sent through notifyListeners,
// optionally held until a listener comes); answers checkPermissions / requestPermissions for the aliases that the
// annotation declares; and asks the bridge for permission requests and activity results that come back to the
// plug-in's @PermissionCallback / @ActivityCallback methods by name.
package com.getcapacitor;

import android.content.Context;
import android.content.Intent;
import androidx.appcompat.app.AppCompatActivity;
import com.getcapacitor.annotation.Permission;
import com.getcapacitor.annotation.PermissionCallback;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Plugin {

    protected Bridge bridge;
    protected PluginHandle handle;
    private final Map<String, List<PluginCall>> eventListeners = new LinkedHashMap<>();
    private final Map<String, List<JSObject>> retainedEvents = new LinkedHashMap<>();

    void attach(Bridge bridge, PluginHandle handle) {
        this.bridge = bridge;
        this.handle = handle;
    }

    /** Called once, after the bridge has created the plug-in. */
    public void load() {}

    /** Called when the bridge's activity is destroyed. */
    protected void handleOnDestroy() {}

    public Bridge getBridge() {
        return bridge;
    }

    public PluginHandle getPluginHandle() {
        return handle;
    }

    public Context getContext() {
        return bridge.getContext();
    }

    public AppCompatActivity getActivity() {
        return bridge.getActivity();
    }

    // ---------------------------------------------------------------- events for the web side

    protected void notifyListeners(String eventName, JSObject data) {
        notifyListeners(eventName, data, false);
    }

    /** Without a listener, retainUntilConsumed keeps the event for the next listener of that name. */
    protected void notifyListeners(String eventName, JSObject data, boolean retainUntilConsumed) {
        List<PluginCall> listeners;
        synchronized (eventListeners) {
            List<PluginCall> current = eventListeners.get(eventName);
            if (current == null || current.isEmpty()) {
                if (retainUntilConsumed) {
                    retainedEvents.computeIfAbsent(eventName, k -> new ArrayList<>()).add(data);
                }
                return;
            }
            listeners = new ArrayList<>(current);
        }
        for (PluginCall listener : listeners) {
            listener.resolve(data);
        }
    }

    protected boolean hasListeners(String eventName) {
        synchronized (eventListeners) {
            List<PluginCall> current = eventListeners.get(eventName);
            return current != null && !current.isEmpty();
        }
    }

    @PluginMethod
    public void addListener(PluginCall call) {
        String eventName = call.getString("eventName");
        if (eventName == null) {
            call.reject("eventName is required");
            return;
        }
        call.setKeepAlive(true);
        bridge.saveCall(call);
        List<JSObject> held;
        synchronized (eventListeners) {
            eventListeners.computeIfAbsent(eventName, k -> new ArrayList<>()).add(call);
            held = retainedEvents.remove(eventName);
        }
        if (held != null) {
            for (JSObject data : held) {
                call.resolve(data);
            }
        }
    }

    /** Removes the listener that the web side registered under options.callbackId for options.eventName. */
    @PluginMethod
    public void removeListener(PluginCall call) {
        String eventName = call.getString("eventName");
        String callbackId = call.getString("callbackId");
        synchronized (eventListeners) {
            List<PluginCall> current = eventListeners.get(eventName);
            if (current != null) {
                for (PluginCall listener : new ArrayList<>(current)) {
                    if (callbackId != null && callbackId.equals(listener.getCallbackId())) {
                        current.remove(listener);
                        bridge.releaseCall(listener);
                    }
                }
            }
        }
        call.resolve();
    }

    @PluginMethod
    public void removeAllListeners(PluginCall call) {
        synchronized (eventListeners) {
            for (List<PluginCall> listeners : eventListeners.values()) {
                for (PluginCall listener : listeners) {
                    bridge.releaseCall(listener);
                }
            }
            eventListeners.clear();
        }
        call.resolve();
    }

    // ---------------------------------------------------------------- permissions

    private String[] permissionStrings(String... aliases) {
        Set<String> strings = new LinkedHashSet<>();
        for (String alias : aliases) {
            for (Permission permission : handle.getPermissions()) {
                if (permission.alias().equals(alias)) {
                    java.util.Collections.addAll(strings, permission.strings());
                }
            }
        }
        return strings.toArray(new String[0]);
    }

    /** null for an alias that the plug-in's annotation does not declare. */
    public PermissionState getPermissionState(String alias) {
        String[] strings = permissionStrings(alias);
        return strings.length == 0 ? null : bridge.getPermissionState(strings);
    }

    public Map<String, PermissionState> getPermissionStates() {
        Map<String, PermissionState> states = new LinkedHashMap<>();
        for (Permission permission : handle.getPermissions()) {
            states.put(permission.alias(), getPermissionState(permission.alias()));
        }
        return states;
    }

    @PluginMethod
    public void checkPermissions(PluginCall call) {
        JSObject result = new JSObject();
        for (Map.Entry<String, PermissionState> state : getPermissionStates().entrySet()) {
            result.put(state.getKey(), state.getValue().toString());
        }
        call.resolve(result);
    }

    @PluginMethod
    public void requestPermissions(PluginCall call) {
        requestAllPermissions(call, "permissionsCallback");
    }

    /** The callback that requestPermissions names: it answers with the states after the request. */
    @PermissionCallback
    private void permissionsCallback(PluginCall call) {
        checkPermissions(call);
    }

    protected void requestAllPermissions(PluginCall call, String callbackName) {
        List<String> aliases = new ArrayList<>();
        for (Permission permission : handle.getPermissions()) {
            aliases.add(permission.alias());
        }
        requestPermissionForAliases(aliases.toArray(new String[0]), call, callbackName);
    }

    protected void requestPermissionForAlias(String alias, PluginCall call, String callbackName) {
        requestPermissionForAliases(new String[] { alias }, call, callbackName);
    }

    protected void requestPermissionForAliases(String[] aliases, PluginCall call, String callbackName) {
        bridge.requestPermissions(this, call, permissionStrings(aliases), callbackName);
    }

    // ---------------------------------------------------------------- activity results

    /** Starts the activity; its result comes back to the plug-in's @ActivityCallback method callbackName. */
    public void startActivityForResult(PluginCall call, Intent intent, String callbackName) {
        bridge.startActivityForPluginWithResult(this, call, intent, callbackName);
    }
}
