/*
 * Carries one failed operation with optional reason, phase and error code strings.
 */
package com.elroren.feature.device

data class DevicePlayerUiTechnicalFailure(
    val operation: DevicePlayerUiTechnicalOperation,
    val reason: String? = null,
    val phase: String? = null,
    val errorCode: String? = null,
)
