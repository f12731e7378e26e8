/*
 * Passes the params of each OpenUsageDetail effect to the navigation callback. All other effects
 * are ignored here.
 */
package com.elroren.feature.settings

import kotlinx.coroutines.flow.FlowCollector

internal class PointsV35UsageDetailEffectCollector(
    private val onOpenUsageDetail: (PointsV35UsageDetailLaunchParams) -> Unit,
) : FlowCollector<PointsV35Effect> {

    override suspend fun emit(value: PointsV35Effect) {
        when (value) {
            is PointsV35Effect.OpenUsageDetail -> onOpenUsageDetail(value.params)
            else -> Unit
        }
    }
}
