package com.elroren.feature.skill

import androidx.compose.runtime.DisposableEffectResult

class SkillAuthorizationDisposable(
    private val authorizationController: SkillAuthorizationContinuationController,
) : DisposableEffectResult {
    /**
     * Leaving composition invalidates the authorization controller this effect was given.
     */
    override fun dispose() {
        authorizationController.invalidate()
    }
}
