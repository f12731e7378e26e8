package com.elroren.feature.agent

import androidx.compose.runtime.DisposableEffectResult
import com.elroren.ui.architecture.FeatureStoreOwner

/**
 * Disposes the owner when its DisposableEffect leaves composition or restarts.
 */
private class FeatureStoreOwnerDisposable(private val owner: FeatureStoreOwner) : DisposableEffectResult {
    override fun dispose() = owner.dispose()
}
