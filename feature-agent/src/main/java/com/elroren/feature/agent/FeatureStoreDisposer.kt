/*
 * Disposes the given store owner when this composable leaves composition, or when a different
 * owner is passed in.
 */
package com.elroren.feature.agent

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import com.elroren.ui.architecture.FeatureStoreOwner

@Composable
internal fun FeatureStoreDisposer(
    owner: FeatureStoreOwner<*>
) {
    DisposableEffect(owner) {
        onDispose {
            owner.dispose()
        }
    }
}
