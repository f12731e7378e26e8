package com.elroren.feature.email

import androidx.compose.runtime.DisposableEffectResult
import com.elroren.ui.architecture.FeatureStoreOwner

private class FeatureStoreDisposable<State : Any, Intent : Any, Effect : Any>(
    private val owner: FeatureStoreOwner<State, Intent, Effect>
) : DisposableEffectResult {
    /**
     * Runs when the effect leaves composition or restarts, disposing the owner.
     */
    override fun dispose() {
        owner.dispose()
    }
}
