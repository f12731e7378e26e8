/*
 * Asks the common settings repository whether a build newer than the version in versionCodeState
 * exists, and reports whether one was found. It then shows a "latest version" toast, opens the
 * update dialog by setting its state, or toasts the failure message. The checking flag is cleared
 * after either outcome.
 */
package com.elroren.launcher

import androidx.compose.runtime.MutableState
import com.elroren.domain.settings.AppUpdate
import com.elroren.ui.components.toast.CozeToastManager

internal suspend fun checkAppUpdate(
    repositories: CozeProductionRepositories,
    versionCodeState: MutableState<String>,
    appUpdateDialogState: MutableState<AppUpdate?>,
    isCheckingUpdateState: MutableState<Boolean>,
) {
    val currentVersionCode = versionCodeState.value
    repositories.commonSettingsRepository
        .refreshAppUpdate(
            "8705",
            currentVersionCode,
        )
        .onSuccess { update ->
            reportAppUpdateCheckResult(repositories.slardarReporter, update != null)
            if (update == null) {
                CozeToastManager.showText("当前已是最新版本")
            } else {
                appUpdateDialogState.value = update
            }
        }
        .onFailure { throwable ->
            CozeToastManager.showError(throwable.message ?: "检查更新失败，请稍后重试")
        }
    isCheckingUpdateState.value = false
}
