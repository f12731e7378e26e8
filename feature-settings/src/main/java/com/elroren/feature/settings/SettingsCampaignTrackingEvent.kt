/*
 * Holds one tracking event: a name plus string-valued properties.
 */
package com.elroren.feature.settings

data class SettingsCampaignTrackingEvent(
    val eventName: String,
    val properties: Map<String, String>,
)
