/*
 * Capacitor plugin that handles the notification permission, forwards incoming push payloads to
 * JavaScript, and opens the app's notification settings. pushNotifications is static so it can be
 * called without a plugin reference: it sends through the loaded instance or, before load, queues
 * the event in the static pendingEvents list, which load flushes. Permission calls use Capacitor's
 * alias mechanism, with POST_NOTIFICATIONS registered under the alias receive.
 */
package com.elroren.plugin;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Intent;
import android.provider.Settings;

import com.getcapacitor.Bridge;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.getcapacitor.annotation.Permission;
import com.getcapacitor.annotation.PermissionCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@CapacitorPlugin(
    name = "PushNotifications",
    permissions = {
        @Permission(
            strings = { Manifest.permission.POST_NOTIFICATIONS },
            alias = PushNotificationsPlugin.PUSH_NOTIFICATIONS
        )
    }
)
public class PushNotificationsPlugin extends Plugin {
    private static final String EVENT_TOKEN_CHANGE = "registration";
    private static final String EVENT_TOKEN_ERROR = "registrationError";

    // The @Permission declaration and requestPermissionForAlias must use this same string.
    static final String PUSH_NOTIFICATIONS = "receive";

    private static PushNotificationsPlugin instance;

    // Static, so events received before any instance loads survive until sendPendingEvents empties
    // the list.
    private static final List<JSObject> pendingEvents = new ArrayList<>();

    public NotificationManager notificationManager;

    public static Bridge staticBridge = null;

    @Override
    public void load() {
        super.load();
        instance = this;

        sendPendingEvents();
    }

    @PluginMethod
    @Override
    public void checkPermissions(PluginCall call) {
        super.checkPermissions(call);
    }

    @PluginMethod
    @Override
    public void requestPermissions(PluginCall call) {
        requestPermissionForAlias(PUSH_NOTIFICATIONS, call, "permissionsCallback");
    }

    @PermissionCallback
    private void permissionsCallback(PluginCall call) {
        // Re-running checkPermissions after the prompt gives the result the same shape as a plain
        // check.
        checkPermissions(call);
    }

    private void sendPendingEvents() {
        if (!pendingEvents.isEmpty()) {
            String tag = "Sending " + pendingEvents.size() + " pending events";
            for(JSObject objects: pendingEvents) {
                // retainUntilConsume true keeps each event for listeners that register after it
                // fires.
                notifyListeners("pushNotificationActionPerformed", objects, true);
            }
            pendingEvents.clear();
        }
    }

    // If a read throws JSONException, the fields after it are skipped, but the event is still sent
    // with whatever was filled in.
    public static void pushNotifications(JSONObject obj) {
        JSObject data = new JSObject();
        JSONObject detailData = new JSONObject();
        try {
            data.put("type", "taskNotifications");
            data.put("timestamp", System.currentTimeMillis());
            detailData.put("rid", obj.get("rid64"));
            detailData.put("title", obj.get("title"));
            detailData.put("text", obj.get("text"));
            detailData.put("open_url", obj.get("open_url"));
            Common.setOpenURL((String) obj.get("open_url"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        data.put("data", detailData);
        //发送消息事件
        if (instance != null) {
            instance.notifyListeners("pushNotificationActionPerformed", data, true);
        } else {
            pendingEvents.add(data);
        }
    }

    @PluginMethod
    public void setPushNotificationsConfig(PluginCall call) {
        try {
            // 打开应用的通知设置页面
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getContext().getPackageName());

            if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                // Resolves once the settings screen is launched; nothing reports what the user
                // changes there.
                getActivity().startActivity(intent);
                JSObject ret = new JSObject();
                ret.put("status", "success");
                ret.put("opened", true);
                call.resolve(ret);
            } else {
                JSObject ret = new JSObject();
                ret.put("status", "error");
                ret.put("opened", false);
                ret.put("message", "Unable to open notification settings");
                call.reject("SETTINGS_UNAVAILABLE", ret);
            }
        } catch (Exception e) {
            JSObject ret = new JSObject();
            ret.put("status", "error");
            ret.put("opened", false);
            ret.put("message", "Failed to open notification settings: " + e.getMessage());
            call.reject("OPEN_SETTINGS_FAILED", ret);
        }
    }
}
