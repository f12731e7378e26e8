/*
 * Copies the user ID to the clipboard through a settings helper and shows a success or error toast
 * depending on whether the helper reports that the copy worked.
 */
package com.elroren.launcher

import com.elroren.feature.settings.copyUserIdToClipboard
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.ui.components.toast.CozeToastManager

internal suspend fun copyUserId(
    uid: String,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
) {
    val copied = copyUserIdToClipboard(
        uid,
        repositories.currentTimeMillisProvider(),
        { runtime.device.deviceInfo()?.deviceId.orEmpty() },
        runtime.device::setClipboardText,
    )

    if (copied) {
        CozeToastManager.showSuccess("用户ID已复制")
    } else {
        CozeToastManager.showError("复制失败")
    }
}
