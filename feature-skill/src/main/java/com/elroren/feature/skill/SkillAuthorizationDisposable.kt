package com.elroren.feature.skill

import androidx.compose.runtime.DisposableEffectResult

class SkillAuthorizationDisposable(
    private val authorizationController: SkillAuthorizationContinuationController,
) : DisposableEffectResult {
    // Drops any pending authorization continuation when the effect leaves composition.
    override fun dispose() {
        authorizationController.invalidate()
    }
}
