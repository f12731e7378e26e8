/*
 * Carries a decision on one action confirmation request, with an optional note.
 */
package com.elroren.inputarea

data class SubmitActionConfirmationCommand(
    val requestId: String,
    val decision: ActionConfirmationDecision,
    val note: String? = null,
)
