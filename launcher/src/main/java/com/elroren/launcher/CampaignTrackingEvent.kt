/*
 * Holds a tracking event's name with its string-keyed, string-valued properties.
 */
package com.elroren.launcher

data class CampaignTrackingEvent(
    val eventName: String,
    val properties: Map<String, String>,
)
