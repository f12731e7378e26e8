/*
 * Reloads the points store after a successful top-up by dispatching Retry. Any other top-up effect
 * is ignored, so only a completed purchase refreshes the data.
 */
package com.elroren.feature.settings

import com.elroren.ui.architecture.FeatureStoreOwner

import kotlinx.coroutines.flow.FlowCollector

internal class PointsV35TopUpEffectCollector(
    private val storeOwner: FeatureStoreOwner<PointsV35Store>,
) : FlowCollector<PointsV35TopUpEffect> {

    override suspend fun emit(value: PointsV35TopUpEffect) {
        when (value) {
            is PointsV35TopUpEffect.PurchaseSucceeded -> {
                storeOwner.store.dispatch(PointsV35Intent.Retry)
            }
            else -> Unit
        }
    }
}
