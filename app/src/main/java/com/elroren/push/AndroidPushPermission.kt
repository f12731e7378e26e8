/*
 * Requests notification permission through the push SDK at most once, remembering the attempt in a
 * private preferences flag.
 */
package com.elroren.push

import android.content.Context
import android.content.SharedPreferences

import com.bytedance.push.BDPush

object AndroidPushPermission {
    private const val PREFERENCES_NAME = "notification_prefs"
    private const val REQUESTED_KEY = "has_requested_notification_permission"

    fun requestOnce(context: Context) {
        val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
        if (preferences.getBoolean(REQUESTED_KEY, false)) return
        // Set before asking, so a failed request is not retried.
        preferences.edit().putBoolean(REQUESTED_KEY, true).apply()
        BDPush.getPushService().requestNotificationPermission()
    }
}
