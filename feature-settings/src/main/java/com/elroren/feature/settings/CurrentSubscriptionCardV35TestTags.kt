/*
 * Supplies fixed string identifiers for elements of the subscription card, one constant per
 * element. A function builds a points-region identifier from a variant.
 */
package com.elroren.feature.settings

internal object CurrentSubscriptionCardV35TestTags {
    const val Root = "current-subscription-card-v35-root"
    const val Plan = "current-subscription-card-v35-plan"
    const val Upgrade = "current-subscription-card-v35-upgrade"
    const val Subscription = "current-subscription-card-v35-subscription"
    const val Seat = "current-subscription-card-v35-seat"
    const val Coin = "current-subscription-card-v35-coin"
    const val Achievement = "current-subscription-card-v35-achievement"
    const val AchievementIcon = "current-subscription-card-v35-achievement-icon"
    const val PointsProgress = "current-subscription-card-v35-points-progress"
    const val PointsTag = "current-subscription-card-v35-points-tag"
    const val Divider = "current-subscription-card-v35-divider"
    const val Points = "current-subscription-card-v35-points"
    const val DividerLine = "current-subscription-card-v35-divider-line"
    const val Footer = "current-subscription-card-v35-footer"

    /**
     * The suffix comes from the variant's wireValue, so each variant gets its own tag as long as
     * wireValues differ; variants sharing a wireValue would share a tag.
     */
    fun pointsRegion(variant: SubscriptionCardV35PointsRegionVariant) = "current-subscription-card-v35-points-region-${variant.wireValue}"
}
