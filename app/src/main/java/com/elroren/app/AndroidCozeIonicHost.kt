/*
 * Starts MainActivity as an Ionic host, but only after checking that the request's surface and
 * start route form a pair this host accepts. The request is written into intent extras by
 * putCozeIonicLaunchRequest, and then the caller's customizeIntent hook may adjust the intent. The
 * activity is then started without animation. Results come back as Unsupported, Opened or Failed
 * rather than as thrown exceptions.
 */
package com.elroren.app

import android.app.Activity
import android.content.Intent
import android.util.Log
import app.launch.RouteUtils
import com.elroren.runtime.ionic.CozeIonicHost
import com.elroren.runtime.ionic.CozeIonicLaunchRequest
import com.elroren.runtime.ionic.CozeIonicLaunchResult
import com.elroren.runtime.ionic.CozeIonicSurface
import com.elroren.space.MainActivity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AndroidCozeIonicHost(
    private val activity: Activity,
    private val customizeIntent: (Intent) -> Unit = {},
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main.immediate,
) : CozeIonicHost {

    override suspend fun open(request: CozeIonicLaunchRequest): CozeIonicLaunchResult {
        // The whole check-and-launch runs on mainDispatcher, whatever context the caller suspends
        // from.
        return withContext(mainDispatcher) {
            if (!isSupported(request)) {
                return@withContext CozeIonicLaunchResult.Unsupported(
                    "Unsupported Ionic route ${request.startRoute} for ${request.surface}",
                )
            }

            return@withContext runCatching {
                val intent = Intent(activity, MainActivity::class.java)
                    .putCozeIonicLaunchRequest(request)
                // The hook runs after the request extras are set, so it can overwrite them.
                customizeIntent(intent)
                activity.startActivityWithoutAnimation(intent)
                CozeIonicLaunchResult.Opened
            }.getOrElse { error ->
                Log.e(TAG, "Failed to open Ionic host", error)
                // A throwable with no message falls back to fixed text, so Failed always carries a
                // reason.
                CozeIonicLaunchResult.Failed(error.message ?: "Failed to open Ionic host")
            }
        }
    }

    private fun isSupported(request: CozeIonicLaunchRequest): Boolean {
        return when (request.surface) {
            // A full-app launch accepts only the home or session-list route, so a startRoute of
            // /settings yields Unsupported.
            CozeIonicSurface.FULL_APP ->
                request.startRoute == HOME_ROUTE || request.startRoute == HISTORY_ROUTE
            CozeIonicSurface.EMBEDDED_HISTORY ->
                RouteUtils.isTaskRoute(request.startRoute)
        }
    }

    companion object {
        private const val TAG = "AndroidCozeIonicHost"
        const val EXTRA_REQUEST_ID = "coze.ionic.request_id"
        const val EXTRA_START_ROUTE = "coze.ionic.start_route"
        const val EXTRA_SURFACE = "coze.ionic.surface"
        const val SURFACE_FULL_APP = "full_app"
        const val SURFACE_EMBEDDED_HISTORY = "embedded_history"
        const val HOME_ROUTE = "/home"
        const val HISTORY_ROUTE = "/session-list"
        const val MIN_IONIC_API = 26
    }
}
