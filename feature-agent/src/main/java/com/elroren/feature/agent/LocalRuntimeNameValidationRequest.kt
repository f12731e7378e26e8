/*
 * Carries the same fields as the validation input, plus a serial number.
 */
package com.elroren.feature.agent

data class LocalRuntimeNameValidationRequest(
    val runtimeId: String,
    val generation: Long,
    val revision: Long,
    val trimmedName: String,
    val serial: Long,
)
