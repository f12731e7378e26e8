/*
 * Ties a continuation controller's lifetime to a Compose disposable effect: disposing the effect
 * invalidates the controller.
 */
package com.elroren.feature.skill

import androidx.compose.runtime.DisposableEffectResult

class AuthorizationControllerDisposable(
    private val authorizationController: SkillAuthorizationContinuationController
) : DisposableEffectResult {
    override fun dispose() {
        authorizationController.invalidate()
    }
}
