/*
 * Pairs a profile state with a validation request that may be null.
 */
package com.elroren.feature.agent

data class LocalRuntimeNameValidationStart(
    val state: NewAgentLocalRuntimeProfileState,
    val request: LocalRuntimeNameValidationRequest?,
)
