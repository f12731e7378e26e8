/*
 * Lists the user actions the upgrade refund decision dialog can emit; being sealed, a `when` over
 * them can be exhaustive.
 */
package com.elroren.feature.settings

sealed interface UpgradeRefundDecisionDialogIntent {
    data object Close : UpgradeRefundDecisionDialogIntent

    data object Retain : UpgradeRefundDecisionDialogIntent

    data object ConfirmRefund : UpgradeRefundDecisionDialogIntent

    data object RequestRefund : UpgradeRefundDecisionDialogIntent

    data object AcknowledgeRetained : UpgradeRefundDecisionDialogIntent
}
