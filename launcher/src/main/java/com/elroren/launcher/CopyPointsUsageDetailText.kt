/*
 * Copies the given text to the device clipboard through the runtime, then shows a success toast.
 */
package com.elroren.launcher

import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.ui.components.toast.CozeToastManager

internal suspend fun copyPointsUsageDetailText(
    runtime: CozeRuntimeDepend,
    text: String,
) {
    runtime.device.setClipboardText(text)
    CozeToastManager.showSuccess("\u5df2\u590d\u5236")
}
