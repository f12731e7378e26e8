/*
 * Lists the three screen steps; a presentation starts at UpgradeSuccess by default.
 */
package com.elroren.feature.subscription

enum class UpgradeRefundDecisionStep {
    UpgradeSuccess,
    RefundConfirm,
    Retained,
}
