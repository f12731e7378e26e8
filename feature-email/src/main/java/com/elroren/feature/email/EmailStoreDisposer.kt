/*
 * Lets a Compose DisposableEffect dispose the store owner when the effect leaves composition or
 * its keys change.
 */
package com.elroren.feature.email

import androidx.compose.runtime.DisposableEffectResult
import com.elroren.ui.architecture.FeatureStoreOwner

internal class EmailStoreDisposer(
    private val owner: FeatureStoreOwner<*>,
) : DisposableEffectResult {
    override fun dispose() {
        owner.dispose()
    }
}
