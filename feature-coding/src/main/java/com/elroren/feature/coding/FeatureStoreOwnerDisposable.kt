/*
 * Adapts a FeatureStoreOwner to a Compose disposable result, so leaving the effect disposes that
 * owner.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.DisposableEffectResult
import com.elroren.ui.architecture.FeatureStoreOwner

private class FeatureStoreOwnerDisposable(
    private val owner: FeatureStoreOwner<*>
) : DisposableEffectResult {
    override fun dispose() {
        owner.dispose()
    }
}
