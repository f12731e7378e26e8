/*
 * Models two outcomes for an add-device dialog action: Navigate carries only the action, while
 * ShowAlert also carries an alert title, message and confirm label.
 */
package com.elroren.launcher

import com.elroren.feature.chat.ChatA2uiOpenAddDeviceDialogAction

internal sealed interface CozeA2uiAddDevicePolicyResult {
    /**
     * Both variants expose the action, so callers can read it without matching the case.
     */
    val action: ChatA2uiOpenAddDeviceDialogAction

    data class Navigate(
        override val action: ChatA2uiOpenAddDeviceDialogAction
    ) : CozeA2uiAddDevicePolicyResult

    data class ShowAlert(
        override val action: ChatA2uiOpenAddDeviceDialogAction,
        val title: String,
        val message: String,
        val confirmText: String = "我知道了"
    ) : CozeA2uiAddDevicePolicyResult
}
