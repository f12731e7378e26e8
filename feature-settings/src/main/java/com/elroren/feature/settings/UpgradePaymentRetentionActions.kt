/*
 * Callbacks for the retention prompt: keep paying, exit, or track an action.
 */
package com.elroren.feature.settings

internal class UpgradePaymentRetentionActions(
    val keepPayment: () -> Unit,
    val exitPayment: () -> Unit,
    val trackAction: (String, String, String) -> Unit
)
