/*
 * Module-internal constant holding the telemetry event name as a string.
 */
package com.elroren.feature.subscription

internal const val UpgradeRefundDecisionTelemetryEventName = "space_common_page_action"
