/*
 * Ties a store owner to a Compose disposable effect, so leaving composition disposes the owner.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.DisposableEffectResult
import com.elroren.ui.architecture.FeatureStoreOwner

class DeployDetailDisposable(private val owner: FeatureStoreOwner<*>) : DisposableEffectResult {
    override fun dispose() {
        owner.dispose()
    }
}
