/*
 * Immutable plugin state: mutation progress, note text, the pending request or null, and the
 * current view.
 */
package com.elroren.inputarea

data class ActionConfirmationPluginState(
    val mutation: PluginMutationState = PluginMutationState.Idle,
    val note: String = "",
    val request: ActionConfirmationRequest? = null,
    val view: ActionConfirmationView = ActionConfirmationView.Decision,
)
