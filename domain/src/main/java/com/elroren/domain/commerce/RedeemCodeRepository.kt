/*
 * Contract for checking a redeem code with preview and applying it with confirm, each wrapping its
 * outcome in a Result.
 */
package com.elroren.domain.commerce

interface RedeemCodeRepository {
    suspend fun preview(
        code: String,
        diagnosticContext: RedeemDiagnosticContext? = null,
    ): Result<RedeemCodePreview>

    suspend fun confirm(
        code: String,
        diagnosticContext: RedeemDiagnosticContext? = null,
    ): Result<RedeemCodeConfirmResult>

    /**
     * By default this succeeds without sending anything.
     */
    suspend fun reportDiagnostic(event: RedeemDiagnosticEvent): Result<Unit> = Result.success(Unit)
}
