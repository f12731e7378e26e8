/*
 * Sealed set of effects, so a `when` over them can be exhaustive; only OpenUsageDetail carries
 * data.
 */
package com.elroren.feature.settings

sealed interface PointsV35Effect {
    data class OpenUsageDetail(
        val params: PointsV35UsageDetailLaunchParams,
    ) : PointsV35Effect

    data object OpenTopUp : PointsV35Effect

    data object OpenEnterpriseTopUp : PointsV35Effect

    data object OpenUpgrade : PointsV35Effect
}
