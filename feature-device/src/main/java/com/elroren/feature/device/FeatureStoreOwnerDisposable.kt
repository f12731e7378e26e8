/*
 * Lets a FeatureStoreOwner serve as a DisposableEffect result, disposing the owner when dispose()
 * is called.
 */
package com.elroren.feature.device

import androidx.compose.runtime.DisposableEffectResult
import com.elroren.ui.architecture.FeatureStoreOwner


private class FeatureStoreOwnerDisposable(
    private val owner: FeatureStoreOwner<*>,
) : DisposableEffectResult {
    override fun dispose() {
        owner.dispose()
    }
}
