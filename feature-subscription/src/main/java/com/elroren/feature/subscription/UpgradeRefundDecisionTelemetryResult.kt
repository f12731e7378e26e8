/*
 * Two outcome values, each mapped to a lowercase wireValue string.
 */
package com.elroren.feature.subscription

enum class UpgradeRefundDecisionTelemetryResult(val wireValue: String) {
    Success("success"),
    Failure("failure"),
}
