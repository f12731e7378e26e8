/*
 * Holds plugin state, starting with no request, an empty note, an Idle mutation and the Decision
 * view.
 */
package com.elroren.inputarea

data class AuthorizationPluginState(
    val mutation: PluginMutationState = PluginMutationState.Idle,
    val note: String = "",
    val request: AuthorizationRequest? = null,
    val view: AuthorizationView = AuthorizationView.Decision,
)
