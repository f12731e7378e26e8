/*
 * Returned from a Compose DisposableEffect so that leaving the composition disposes the given
 * store owner.
 */
package com.elroren.feature.achievement

import androidx.compose.runtime.DisposableEffectResult
import com.elroren.ui.architecture.FeatureStoreOwner

internal class AchievementStoreDisposable(
    private val owner: FeatureStoreOwner<*>,
) : DisposableEffectResult {
    override fun dispose() {
        owner.dispose()
    }
}
