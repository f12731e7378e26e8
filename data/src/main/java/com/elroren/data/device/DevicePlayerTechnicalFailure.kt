/*
 * Pairs a failed operation with its error and source; reportSafely builds one per failure.
 */
package com.elroren.data.device

data class DevicePlayerTechnicalFailure(
    val operation: DevicePlayerTechnicalOperation,
    val error: Throwable,
    val source: String,
)
