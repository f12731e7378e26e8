/*
 * Holds the Application for the SDK and hands it out, so init must run before any read of
 * application.
 */
package com.bytedance.ai.applet.base.provider

import android.app.Application

import com.bytedance.ai.applet.base.log.AppletLog

object ContextProvider {
    private const val TAG = "ContextProvider"

    private var _application: Application? = null

    val application: Application
        get() {
            // Throws instead of returning null, so an uninitialised SDK fails on first access.
            return _application ?: throw IllegalStateException("applet sdk is NOT initialized")
        }


    fun init(app: Application) {
        // Only the first init takes effect; later calls keep the original app and just log an
        // error.
        if (_application == null) {
            _application = app
        } else {
            AppletLog.e(TAG, "ContextProvider has already been initialized")
        }
    }
}
