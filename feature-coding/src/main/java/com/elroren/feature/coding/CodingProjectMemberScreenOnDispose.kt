/*
 * Calls owner.dispose when this composable leaves composition or when a different owner is passed
 * in.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect

import com.elroren.ui.architecture.FeatureStoreOwner

@Composable
private fun CodingProjectMemberScreenOnDispose(
    owner: FeatureStoreOwner<CodingProjectMemberStore>
) {
    DisposableEffect(owner) {
        onDispose(owner::dispose)
    }
}
