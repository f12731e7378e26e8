/*
 * Names the three stages a dialog model can be in.
 */
package com.elroren.feature.settings

enum class UpgradeRefundDecisionDialogStep {
    UpgradeSuccess,
    RefundConfirm,
    Retained,
}
