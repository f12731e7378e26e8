/*
 * Decides when an extension needs a desktop-side connection and shows the alerts that block such
 * actions. requiresDesktopConnection reads the extension's own connected flag, while the
 * conversation variant checks whether the current device is among the extension's connected
 * devices. Both alerts render through a same-window overlay portal and leave closing to the
 * caller's callback.
 */
package com.elroren.feature.extension

import androidx.compose.runtime.Composable
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.ui.components.alert.AlertButton
import com.elroren.ui.components.alert.AlertButtonRole
import com.elroren.ui.components.alert.CozeAlert
import com.elroren.ui.components.foundation.CozeSameWindowOverlayPortal

/**
 * Unlike the conversation check, this ignores which devices are connected and reads only the
 * connected flag.
 */
fun ExtensionSummary.requiresDesktopConnection(): Boolean = deviceSetupRequired && !connected

fun ExtensionSummary.requiresConversationDesktopConnection(currentDeviceId: String?): Boolean {
    if (!deviceSetupRequired) return false
    // A null, empty or whitespace-only device ID counts as unconnected; " d1 " matches a stored
    // "d1 " because both sides are trimmed.
    val normalizedDeviceId = currentDeviceId?.trim()?.takeIf(String::isNotEmpty) ?: return true
    return connectDeviceIds.none { it.trim() == normalizedDeviceId }
}

fun desktopConnectionRequiredMessage(pluginName: String): String = "$pluginName 需要在电脑端连接，请完成连接后再试。"

@Composable
fun DesktopConnectionRequiredAlert(
    pluginName: String,
    onDismiss: () -> Unit,
) {
    // The confirm button has dismissOnClick off and calls onDismiss itself, so closing stays with the
    // caller.
    CozeSameWindowOverlayPortal {
        CozeAlert(
            true,
            onDismiss = onDismiss,
            title = "需要在电脑端连接",
            message = desktopConnectionRequiredMessage(pluginName),
            buttons = listOf(
                AlertButton(
                    text = "我知道了",
                    onClick = onDismiss,
                    role = AlertButtonRole.Confirm,
                    dismissOnClick = false,
                ),
            ),
        )
    }
}

/** Cloud phones are not offered in a personal space; the alert closes only through onAccept. */
@Composable
fun CloudPhonePersonalSpaceAlert(
    onAccept: () -> Unit,
) {
    CozeSameWindowOverlayPortal {
        CozeAlert(
            true,
            onDismiss = onAccept,
            title = "暂不支持云手机",
            message = "个人空间暂不支持使用云手机，请切换到团队空间后再试。",
            buttons = listOf(
                AlertButton(
                    text = "我知道了",
                    onClick = onAccept,
                    role = AlertButtonRole.Confirm,
                    dismissOnClick = false,
                ),
            ),
        )
    }
}
