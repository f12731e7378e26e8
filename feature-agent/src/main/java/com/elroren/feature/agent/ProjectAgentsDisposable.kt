/*
 * Disposing this effect result calls dispose on the wrapped FeatureStoreOwner.
 */
package com.elroren.feature.agent

import androidx.compose.runtime.DisposableEffectResult
import com.elroren.ui.architecture.FeatureStoreOwner

class ProjectAgentsDisposable(
    private val owner: FeatureStoreOwner<*>
) : DisposableEffectResult {
    override fun dispose() {
        owner.dispose()
    }
}
