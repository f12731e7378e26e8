/*
 * Hands a feature store owner to Compose's disposable-effect cleanup, so ending the effect
 * disposes that owner.
 */
package com.elroren.feature.listening

import androidx.compose.runtime.DisposableEffectResult
import com.elroren.ui.architecture.FeatureStoreOwner

class DisposeFeatureStore(
    private val receiver: FeatureStoreOwner<*>,
) : DisposableEffectResult {
    override fun dispose() {
        receiver.dispose()
    }
}
