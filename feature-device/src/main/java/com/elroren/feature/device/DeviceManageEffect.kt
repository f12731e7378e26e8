/*
 * Results to surface: a feedback message tagged with its kind, or a data-free signal that a delete
 * succeeded.
 */
package com.elroren.feature.device

sealed interface DeviceManageEffect {
    data class ShowFeedback(
        val kind: DeviceFeedbackKind,
        val message: String
    ) : DeviceManageEffect
    data object DeleteSucceeded : DeviceManageEffect
}
