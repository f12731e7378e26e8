/*
 * Contract for campaign items exposing ids, a display name and an optional countdown end time.
 */
package com.elroren.feature.settings

interface PaywallCampaignReportable {
    val activityId: String
    val placementId: String
    val activityName: String
    val countdownEndAtMillis: Long?
}
