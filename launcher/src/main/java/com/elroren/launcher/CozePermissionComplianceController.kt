/*
 * Decides whether a permission use may proceed and, when the permission is missing, asks the
 * runtime for it. If the permission is already granted, checkAndRequest returns at once. On any
 * platform other than iOS, a denial is remembered both in memory and in key-value storage, so
 * later calls skip the system dialog and set deniedPrompt instead. The UI can then clear that
 * prompt or send the user to settings. A mutex makes checkAndRequest calls run one at a time.
 */
package com.elroren.launcher

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.permission.CozePermission
import com.elroren.runtime.permission.CozePermissionStatus
import com.elroren.runtime.device.CozePlatform
import com.elroren.ui.permission.CozePermissionRequestResult
import com.elroren.ui.permission.CozePermissionRequester
import com.elroren.ui.permission.CozePermissionUsage
import java.util.concurrent.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class CozePermissionComplianceController(
    private val runtime: CozeRuntimeDepend,
    private val noticeDelayMillis: Long = 200L,
) : CozePermissionRequester {
    /**
     * Compose state, so UI reading notice or deniedPrompt recomposes when they change; only this
     * class sets them.
     */
    var notice by mutableStateOf<CozePermissionCopy?>(null)
        private set
    var deniedPrompt by mutableStateOf<CozePermissionCopy?>(null)
        private set

    private val requestMutex = Mutex()
    /**
     * Caches denied keys so storage is read at most once per key after a denial is found.
     */
    private val deniedPermissions = mutableSetOf<String>()
    private var deniedPermission: CozePermission? = null

    override suspend fun checkAndRequest(usage: CozePermissionUsage): CozePermissionRequestResult =
        requestMutex.withLock {
            val permission = usage.toRuntimePermission()
            if (runtime.permission.status(permission) == CozePermissionStatus.Granted) {
                return@withLock CozePermissionRequestResult(
                    granted = true,
                    requested = false,
                )
            }
            // Missing device info counts as Android, and every platform except Ios takes the
            // Android path.
            val platform = runtime.device.deviceInfo()?.platform ?: CozePlatform.Android
            val isAndroid = platform != CozePlatform.Ios
            val copy = usage.permissionCopy()
            // A remembered denial returns requested = false without showing the system dialog
            // again.
            if (
                isAndroid &&
                wasPermissionDenied(usage, platform)
            ) {
                deniedPermission = permission
                deniedPrompt = copy
                return@withLock CozePermissionRequestResult(
                    granted = false,
                    requested = false,
                )
            }
            val status = if (isAndroid) {
                withDelayedNotice(copy = copy) {
                    runtime.permission.request(permission)
                }
            } else {
                runtime.permission.request(permission)
            }
            // Only statuses that isDenied accepts are remembered, so other non-granted results
            // allow a later retry.
            if (status != CozePermissionStatus.Granted && isAndroid && status.isDenied()) {
                rememberPermissionDenied(usage, platform)
                deniedPermission = permission
                deniedPrompt = copy
            }
            CozePermissionRequestResult(
                granted = status == CozePermissionStatus.Granted,
                requested = true,
            )
        }

    private suspend fun wasPermissionDenied(
        usage: CozePermissionUsage,
        platform: CozePlatform,
    ): Boolean {
        val key = usage.permissionDeniedKey(platform)
        if (key in deniedPermissions) return true
        // A null read, including one from a storage failure, counts as not denied.
        val persistedDenied = readPersistedBoolean(key) == true
        if (persistedDenied) deniedPermissions += key
        return persistedDenied
    }

    private suspend fun rememberPermissionDenied(
        usage: CozePermissionUsage,
        platform: CozePlatform,
    ) {
        val key = usage.permissionDeniedKey(platform)
        deniedPermissions += key
        persistBoolean(key, true)
    }

    private suspend fun readPersistedBoolean(key: String): Boolean? =
        try {
            runtime.kv.getBoolean(key)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            null
        }

    private suspend fun persistBoolean(key: String, value: Boolean) {
        try {
            runtime.kv.putBoolean(key, value)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            Unit
        }
    }

    private suspend fun <T> withDelayedNotice(
        copy: CozePermissionCopy,
        action: suspend () -> T,
    ): T = coroutineScope {
        // If the request finishes within noticeDelayMillis (200 ms by default), this job is
        // cancelled before it sets notice, so no notice appears.
        val showNotice = launch {
            delay(noticeDelayMillis)
            notice = copy
        }
        try {
            action()
        } finally {
            withContext(NonCancellable) {
                showNotice.cancelAndJoin()
            }
            notice = null
        }
    }

    fun dismissDeniedPrompt() {
        deniedPrompt = null
        deniedPermission = null
    }

    suspend fun openPermissionSettings() {
        // With no recorded denied permission there is nothing to open; the prompt is cleared
        // before settings are opened.
        val permission = deniedPermission ?: return
        deniedPrompt = null
        deniedPermission = null
        runtime.permission.openSettings(permission)
    }
}
