/*
 * Sealed set of one-off outcomes for the device detail screen. Four are payload-free singletons,
 * and two carry data: feedback kind with its message text, or a chat session id.
 */
package com.elroren.feature.device

sealed interface DeviceDetailEffect {
    data object DeviceChanged : DeviceDetailEffect

    data object NavigateBack : DeviceDetailEffect

    data object DeleteSucceeded : DeviceDetailEffect

    data object RebootSucceeded : DeviceDetailEffect

    data class ShowFeedback(
        val kind: DeviceFeedbackKind,
        val message: String,
    ) : DeviceDetailEffect

    data class OpenAgentChat(
        val sessionId: String,
    ) : DeviceDetailEffect
}
