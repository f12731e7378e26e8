/*
 * Holds the activity credited for a subscription event; only activityId is required.
 */
package com.elroren.feature.settings

data class SubscriptionActivityAttribution(
	val activityId: String,
	val activityName: String = "",
	val audienceId: String? = null,
)
