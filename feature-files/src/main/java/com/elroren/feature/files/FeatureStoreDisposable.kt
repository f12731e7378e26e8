/*
 * Lets a DisposableEffect release a feature store owner, calling its dispose when the effect
 * leaves composition.
 */
package com.elroren.feature.files

import androidx.compose.runtime.DisposableEffectResult

import com.elroren.ui.architecture.FeatureStoreOwner

private class FeatureStoreDisposable(
    private val owner: FeatureStoreOwner<*>
) : DisposableEffectResult {

    override fun dispose() = owner.dispose()
}
