/*
 * Asks the push service for notification permission only once until app data is cleared, keeping
 * the attempt in a private SharedPreferences flag. The flag is written before the request, so a
 * request that fails is still counted and not repeated.
 */
package com.bytedance.push;

import android.content.Context;
import android.content.SharedPreferences;

public class BDPushPermission {

    public static void requestNotificationPermission(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("notification_prefs", Context.MODE_PRIVATE);
        boolean hasRequestedNotification = prefs.getBoolean("has_requested_notification_permission", false);
        if (hasRequestedNotification) {
            return;
        }

        // 设置为 true，表示已经请求过通知权限
        prefs.edit().putBoolean("has_requested_notification_permission", true).apply();
        BDPush.getPushService().requestNotificationPermission();
    }
}
