/*
 * Single-method reporter for campaign tracking events, so a lambda can implement it.
 */
package com.elroren.feature.settings

fun interface SettingsCampaignActionReporter {
    fun report(event: SettingsCampaignTrackingEvent)
}
