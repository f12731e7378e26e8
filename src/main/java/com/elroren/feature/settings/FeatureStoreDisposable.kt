/*
 * Wraps a FeatureStoreOwner as a DisposableEffect result, so leaving the effect disposes the
 * owner.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.DisposableEffectResult
import com.elroren.ui.architecture.FeatureStoreOwner

class FeatureStoreDisposable(
    private val owner: FeatureStoreOwner,
) : DisposableEffectResult {
    override fun dispose() {
        owner.dispose()
    }
}
