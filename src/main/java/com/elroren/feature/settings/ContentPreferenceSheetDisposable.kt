/*
 * Disposal result that disposes the wrapped feature store owner when the enclosing
 * DisposableEffect leaves composition or restarts.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.DisposableEffectResult

import com.elroren.ui.architecture.FeatureStoreOwner

private class ContentPreferenceSheetDisposable(
    private val owner: FeatureStoreOwner<*, *, *>,
) : DisposableEffectResult {
    override fun dispose() {
        owner.dispose()
    }
}
