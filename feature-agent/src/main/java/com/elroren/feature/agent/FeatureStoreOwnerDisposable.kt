/*
 * Calls dispose on the store owner when the composable leaves composition, or on the old owner
 * when a different owner is passed in.
 */
package com.elroren.feature.agent

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import com.elroren.ui.architecture.FeatureStoreOwner

@Composable
internal fun FeatureStoreOwnerDisposable(owner: FeatureStoreOwner<*>) {
    DisposableEffect(owner) {
        onDispose { owner.dispose() }
    }
}
