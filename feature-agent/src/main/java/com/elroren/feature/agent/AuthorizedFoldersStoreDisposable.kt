/*
 * Disposes the feature store owner when the enclosing DisposableEffect leaves composition.
 */
package com.elroren.feature.agent

import androidx.compose.runtime.DisposableEffectResult
import com.elroren.ui.architecture.FeatureStoreOwner

private class AuthorizedFoldersStoreDisposable(
    private val owner: FeatureStoreOwner<*>,
) : DisposableEffectResult {
    override fun dispose() {
        owner.dispose()
    }
}
