package com.elroren.feature.skill

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

// Drops any pending authorization continuation when the effect leaves the composition.
internal fun DisposableEffectScope.invalidateOnDispose(
    authorizationController: SkillAuthorizationContinuationController,
): DisposableEffectResult {
    // Nothing runs on entry; invalidation happens only when the effect is disposed.
    return onDispose {
        authorizationController.invalidate()
    }
}
