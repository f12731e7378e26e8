/*
 * Per-attempt details that preview and confirm can take for diagnostics; the code itself appears
 * only as codeLength and codeHash8.
 */
package com.elroren.domain.commerce

data class RedeemDiagnosticContext(
    val traceId: String,
    val attemptId: String,
    val isRootUser: Boolean,
    val accountKind: RedeemDiagnosticAccountKind,
    val enterpriseGeneration: Long,
    val repositoryGeneration: Long,
    val codeLength: Int,
    val codeHash8: String,
)
