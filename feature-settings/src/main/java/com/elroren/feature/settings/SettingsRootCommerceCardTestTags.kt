/*
 * Test-tag strings for the commerce card's root, its progress indicator and four of its actions.
 */
package com.elroren.feature.settings

internal object SettingsRootCommerceCardTestTags {
    const val Root = "settings-root-commerce-card"

    const val Progress = "settings-root-commerce-card-progress"

    /**
     * The action tags cover Seat, Upgrade, Points and Management from SettingsRootCommerceAction,
     * but not Card.
     */
    const val SeatAction = "settings-root-commerce-card-seat"

    const val UpgradeAction = "settings-root-commerce-card-upgrade"

    const val PointsAction = "settings-root-commerce-card-points"

    const val ManagementAction = "settings-root-commerce-card-management"
}
