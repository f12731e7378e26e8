/*
 * Builds a fresh default confirmation state and treats a submitting or succeeded mutation as
 * locked.
 */
package com.elroren.inputarea

internal fun createActionConfirmationInitialState(): ActionConfirmationPluginState {
    return ActionConfirmationPluginState()
}

internal fun isActionConfirmationMutationLocked(mutation: PluginMutationState): Boolean {
    return mutation == PluginMutationState.Submitting || mutation == PluginMutationState.Succeeded
}
