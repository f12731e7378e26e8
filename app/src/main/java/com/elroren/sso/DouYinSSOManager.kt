package com.elroren.sso

import android.app.Activity
import android.util.Log

/**
 * Douyin sign-in. The Douyin open SDK is not part of this build, so an authorization cannot be
 * started: startAuth answers onError with [ERROR_SDK_UNAVAILABLE] at once.
 */
object DouYinSSOManager {
    private const val TAG = "DouYinSSOManager"

    /** Error code given when the Douyin open SDK is not in the app. */
    const val ERROR_SDK_UNAVAILABLE = -1

    interface AuthCallback {
        fun onSuccess(authCode: String?, errCode: Int?)

        fun onError(errCode: Int?)
    }

    @Volatile
    private var pending: AuthCallback? = null

    @JvmStatic
    fun startAuth(activity: Activity, callback: AuthCallback) {
        pending = callback
        Log.w(TAG, "Douyin open SDK not available; authorization not started")
        finish()?.onError(ERROR_SDK_UNAVAILABLE)
    }

    /** Drops the pending authorization; its callback is not called. */
    @JvmStatic
    fun cancelPendingAuth() {
        pending = null
    }

    private fun finish(): AuthCallback? = synchronized(this) { pending.also { pending = null } }
}
