/*
 * Releases a feature store owner by calling its dispose when the Compose DisposableEffect that
 * returned this result leaves composition.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.DisposableEffectResult
import com.elroren.ui.architecture.FeatureStoreOwner

class FeatureStoreDisposer(
    private val receiver: FeatureStoreOwner<*>,
) : DisposableEffectResult {
    override fun dispose() {
        receiver.dispose()
    }
}
