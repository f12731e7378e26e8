/*
 * Three telemetry action kinds, each mapped to a lowercase wireValue string.
 */
package com.elroren.feature.subscription

enum class UpgradeRefundDecisionTelemetryAction(val wireValue: String) {
    Show("show"),
    Click("click"),
    Submit("submit"),
}
