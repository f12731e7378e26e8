/*
 * Holds modes and dangerous-confirmation skip flags in two String-keyed maps, both empty by
 * default.
 */
package com.elroren.inputarea

data class AuthorizationModeState(
    val modes: Map<String, LocalAgentAuthorizationMode> = emptyMap(),
    val dangerousConfirmSkipped: Map<String, Boolean> = emptyMap(),
)
