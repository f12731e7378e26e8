/*
 * Ends a store owner's lifetime by disposing it when the Compose effect that holds this result
 * leaves.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.DisposableEffectResult

import com.elroren.ui.architecture.FeatureStoreOwner

internal class FeatureStoreOwnerDisposable(
    private val owner: FeatureStoreOwner<*>,
) : DisposableEffectResult {

    override fun dispose() {
        owner.dispose()
    }
}
