package com.elroren.sso

import android.app.Activity
import android.content.Intent
import android.util.Log

/**
 * Feishu (Lark) sign-in. The Lark SSO SDK is not part of this build, so an authorization cannot be
 * started: startAuth answers onError at once, and no intent or activity result is a Lark callback.
 */
object LarkSSOManager {
    private const val TAG = "LarkSSOManager"

    interface AuthCallback {
        fun onSuccess(code: String?)

        fun onError(error: String?)
    }

    @Volatile
    private var pending: AuthCallback? = null

    @JvmStatic
    fun startAuth(activity: Activity, scopes: ArrayList<String>, appId: String?, callback: AuthCallback) {
        pending = callback
        Log.w(TAG, "Lark SSO SDK not available; authorization not started (appId=$appId, scopes=$scopes)")
        finish()?.onError("飞书 SDK 不可用")
    }

    /** Drops the pending authorization; its callback is not called. */
    @JvmStatic
    fun cancelPendingAuth() {
        pending = null
    }

    /** Lark answers through its SDK's callback intent, which cannot arrive without the SDK. */
    @JvmStatic
    fun isLarkCallbackIntent(intent: Intent?): Boolean = false

    /** Nothing to take over: without the SDK no Lark result comes back (here and in the two below). */
    @JvmStatic
    fun handleNewIntent(activity: Activity, intent: Intent?) = Unit

    @JvmStatic
    fun handleResume(activity: Activity, intent: Intent?) = Unit

    @JvmStatic
    fun handleActivityResult(activity: Activity, data: Intent?) = Unit

    private fun finish(): AuthCallback? = synchronized(this) { pending.also { pending = null } }
}
