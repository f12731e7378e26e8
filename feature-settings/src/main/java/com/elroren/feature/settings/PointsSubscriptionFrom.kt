/*
 * Places the subscription flow can be opened from, each with its string value.
 */
package com.elroren.feature.settings

internal enum class PointsSubscriptionFrom(val value: String) {
    SettingsPage("settings_page"),
    PointsDetail("points_detail"),
    PointsList("points_list")
}
