/*
 * Supplies a fresh default plugin state and treats only the Submitting and Succeeded mutation
 * phases as locked.
 */
package com.elroren.inputarea

internal fun createAuthorizationInitialState(): AuthorizationPluginState {
  return AuthorizationPluginState()
}

internal fun isAuthorizationMutationLocked(mutation: PluginMutationState): Boolean {
  return mutation == PluginMutationState.Submitting || mutation == PluginMutationState.Succeeded
}
