/*
 * Lists two entry actions, Retain and RequestRefund, for this decision flow.
 */
package com.elroren.feature.settings

enum class UpgradeRefundDecisionEntryAction {
    Retain,
    RequestRefund,
}
