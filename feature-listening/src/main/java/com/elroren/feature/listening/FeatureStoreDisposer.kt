/*
 * Adapts a feature store owner to Compose's DisposableEffectResult, so disposing the effect
 * disposes the owner.
 */
package com.elroren.feature.listening

import androidx.compose.runtime.DisposableEffectResult

import com.elroren.ui.architecture.FeatureStoreOwner

internal class FeatureStoreDisposer(
    private val owner: FeatureStoreOwner<*>,
) : DisposableEffectResult {
    override fun dispose() {
        owner.dispose()
    }
}
