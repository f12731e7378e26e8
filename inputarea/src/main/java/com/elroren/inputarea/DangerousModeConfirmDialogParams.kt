/*
 * Carries the data and confirm callback for one dangerous-mode confirmation request.
 */
package com.elroren.inputarea

data class DangerousModeConfirmDialogParams(
    val family: LocalAgentAuthorizationFamily,
    val agentName: String? = null,
    val ownerToken: Any? = null,
    val onConfirm: (Boolean) -> Unit,
)
