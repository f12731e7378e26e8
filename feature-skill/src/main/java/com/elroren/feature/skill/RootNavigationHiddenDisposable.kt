/*
 * Compose effect cleanup that reports the root navigation as no longer hidden.
 */
package com.elroren.feature.skill

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State

class RootNavigationHiddenDisposable(
    private val currentRootNavigationHiddenChange: State<(Boolean) -> Unit>,
) : DisposableEffectResult {
    override fun dispose() {
        // The State is read when dispose runs, so the latest callback receives false.
        currentRootNavigationHiddenChange.value(false)
    }
}
