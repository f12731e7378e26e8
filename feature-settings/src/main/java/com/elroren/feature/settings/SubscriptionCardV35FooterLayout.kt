/*
 * Flags controlling which footer sections the subscription card shows.
 */
package com.elroren.feature.settings

internal data class SubscriptionCardV35FooterLayout(
    val showFooter: Boolean,
    val showPoints: Boolean,
    val showAchievement: Boolean,
    val showPlan: Boolean,
    val hasPointsTag: Boolean,
    val pointsRegionVariant: SubscriptionCardV35PointsRegionVariant?,
) {
    /**
     * Counts only the achievement and plan flags, so it is 0 to 2; points is not counted.
     */
    val actionCount: Int
        get() = listOf(showAchievement, showPlan).count { it }
}
