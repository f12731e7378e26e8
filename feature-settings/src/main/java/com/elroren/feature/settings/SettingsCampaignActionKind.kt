/*
 * Campaign action kinds, each carrying the string value sent for tracking.
 */
package com.elroren.feature.settings

internal enum class SettingsCampaignActionKind(val trackingValue: String) {
    Show("show"),
    Click("click"),
}
