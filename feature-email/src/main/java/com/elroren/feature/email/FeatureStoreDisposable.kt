/*
 * Releases a feature store owner when a Compose disposable effect leaves composition, by passing
 * dispose on to the owner.
 */
package com.elroren.feature.email

import androidx.compose.runtime.DisposableEffectResult
import com.elroren.ui.architecture.FeatureStore
import com.elroren.ui.architecture.FeatureStoreOwner

private class FeatureStoreDisposable<Store : FeatureStore<*, *, *>>(
    private val owner: FeatureStoreOwner<Store>
) : DisposableEffectResult {
    override fun dispose() {
        owner.dispose()
    }
}
