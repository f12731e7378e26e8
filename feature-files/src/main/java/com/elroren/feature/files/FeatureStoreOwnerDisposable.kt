/*
 * Lets a DisposableEffect end a FeatureStoreOwner by calling the owner's dispose when the effect
 * is disposed.
 */
package com.elroren.feature.files

import androidx.compose.runtime.DisposableEffectResult
import com.elroren.ui.architecture.FeatureStoreOwner

private class FeatureStoreOwnerDisposable(
    private val owner: FeatureStoreOwner<*>
) : DisposableEffectResult {
    override fun dispose() {
        owner.dispose()
    }
}
