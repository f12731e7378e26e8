/*
 * Adapts a feature store owner into a disposable effect result, so ending the effect disposes the
 * owner.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.DisposableEffectResult
import com.elroren.ui.architecture.FeatureStoreOwner

private class BackgroundTaskDetailScreenDisposable(
    private val owner: FeatureStoreOwner<*>,
) : DisposableEffectResult {
    override fun dispose() {
        owner.dispose()
    }
}
