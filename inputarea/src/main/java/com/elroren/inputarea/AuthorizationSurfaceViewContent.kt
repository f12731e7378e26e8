/*
 * Chooses which authorization screen to compose from the view value. Decision gets the controller,
 * current state and request, while DenyNote gets only the controller and state.
 */
package com.elroren.inputarea

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

private class AuthorizationSurfaceViewContent(
  private val controller: AuthorizationController,
  private val request: AuthorizationRequest,
  private val stateDelegate: State<AuthorizationPluginState>,
) {
  @Composable
  fun invoke(animatedContentScope: AnimatedContentScope, view: AuthorizationView) {
    // Reading stateDelegate.value here makes the chosen screen recompose when the plugin state
    // changes.
    when (view) {
        AuthorizationView.Decision -> AuthorizationDecisionView(
            controller,
            stateDelegate.value,
            request,
        )
        AuthorizationView.DenyNote -> AuthorizationDenyNote(controller, stateDelegate.value,
        )
    }
  }
}
