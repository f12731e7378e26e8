/*
 * Disposable effect result that disposes the feature store owner when Compose disposes the effect,
 * which happens when it leaves composition or its keys change.
 */
package com.elroren.feature.files

import androidx.compose.runtime.DisposableEffectResult
import com.elroren.ui.architecture.FeatureStoreOwner

internal class FilesTransferListStoreDisposable(
    private val owner: FeatureStoreOwner<FilesTransferListStore>,
) : DisposableEffectResult {
    override fun dispose() {
        owner.dispose()
    }
}
