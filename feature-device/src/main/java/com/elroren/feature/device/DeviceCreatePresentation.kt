/*
 * Carries only whether the device creation can be submitted.
 */
package com.elroren.feature.device

data class DeviceCreatePresentation(
    val canSubmit: Boolean,
)
