package com.elroren.feature.skill

import androidx.compose.runtime.DisposableEffectResult

class SkillAuthorizationDisposable(private val authorizationController: SkillAuthorizationContinuationController) :
  DisposableEffectResult {
    override fun dispose() {
      // Runs when the effect leaves composition or its keys change, so any pending authorization
      // continuation is invalidated.
      authorizationController.invalidate()
    }
  }
