/*
 * Carries an authorization decision for one request, with an optional note.
 */
package com.elroren.inputarea

data class SubmitAuthorizationCommand(
    val requestId: String,
    val decision: AuthorizationDecision,
    val note: String? = null,
)
