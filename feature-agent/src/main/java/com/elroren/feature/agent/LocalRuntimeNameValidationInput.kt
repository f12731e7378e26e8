/*
 * Holds runtime id, generation, revision and trimmed name, with no serial number.
 */
package com.elroren.feature.agent

data class LocalRuntimeNameValidationInput(
    val runtimeId: String,
    val generation: Long,
    val revision: Long,
    val trimmedName: String,
)
