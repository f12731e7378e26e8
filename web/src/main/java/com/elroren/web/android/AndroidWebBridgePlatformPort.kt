/*
 * Adapts the bridge's platform port to Android. Each call first switches to the injected main
 * dispatcher, then reads surface info from the host, forwards toasts to the injected callback, or
 * launches a VIEW intent for an external URI. The toast and scheme calls turn any thrown exception
 * into false rather than letting it propagate.
 */
package com.elroren.web.android

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.elroren.web.bridge.AnnieXBridgeHandlerContext
import com.elroren.web.bridge.WebBridgePlatformPort
import com.elroren.web.bridge.WebBridgeSurfaceInfo
import com.elroren.web.bridge.WebBridgeToastRequest

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class AndroidWebBridgePlatformPort(
    private val context: Context,
    private val host: AndroidWebHost,
    private val showToast: (WebBridgeToastRequest) -> Unit,
    private val mainDispatcher: CoroutineDispatcher,
) : WebBridgePlatformPort {
    /**
     * Falls back to AndroidWebSurfaceInfo.unavailable() when the host has no surface for this
     * session id.
     */
    override suspend fun surfaceInfo(context: AnnieXBridgeHandlerContext): WebBridgeSurfaceInfo =
        withContext(mainDispatcher) { host.surfaceInfo(context.sessionId) ?: AndroidWebSurfaceInfo.unavailable() }

    override suspend fun showToast(request: WebBridgeToastRequest): Boolean =
        withContext(mainDispatcher) {
            // Invoke the injected toast callback, not this suspend member.
            runCatching { showToast.invoke(request) }.isSuccess
        }

    override suspend fun openExternalScheme(schema: String): Boolean =
        withContext(mainDispatcher) {
            runCatching {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(schema))
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
                // while an Activity context launches into its own task.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }.isSuccess
        }
}
