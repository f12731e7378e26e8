/*
 * Opens the platform settings screen that matches a domain SystemSettingsTarget. It translates the
 * target one-to-one into the runtime's CozeSystemSettingsTarget and passes it to runtime.settings.
 */
package com.elroren.launcher

import com.elroren.domain.settings.SystemSettingsTarget
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.settings.CozeSystemSettingsTarget
import com.elroren.ui.components.toast.CozeToastManager
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun openSystemSettingsFor(
    target: SystemSettingsTarget,
    runtime: CozeRuntimeDepend,
) {
    // Any throwable from opening settings, other than cancellation, becomes an error toast and does not reach the caller.
    try {
        runtime.settings.openSystemSettings(
            when (target) {
                SystemSettingsTarget.App -> CozeSystemSettingsTarget.App
                SystemSettingsTarget.Notification -> CozeSystemSettingsTarget.Notification
                SystemSettingsTarget.Permission -> CozeSystemSettingsTarget.Permission
                SystemSettingsTarget.Network -> CozeSystemSettingsTarget.Network
            },
        )
    } catch (e: CancellationException) {
        // Rethrowing keeps coroutine cancellation working; without this branch the Throwable catch
        // below would swallow it and show a toast instead.
        throw e
    } catch (_: Throwable) {
        CozeToastManager.showError("无法打开系统设置")
    }
}
