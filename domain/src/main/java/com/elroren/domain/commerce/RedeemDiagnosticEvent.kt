/*
 * Holds one diagnostic record of a redeem attempt as an immutable value: callers must give stage,
 * result, action and traceId, and every other field defaults to an empty string, null, Unknown or
 * a default header presence.
 */
package com.elroren.domain.commerce

/**
 * Nullable Booleans, Longs and Ints keep "not recorded" apart from false or zero, and as a data
 * class, copy() can fill in later fields while leaving the earlier event unchanged.
 */
data class RedeemDiagnosticEvent(
    val stage: String,
    val result: String,
    val action: RedeemDiagnosticAction,
    val traceId: String,
    val attemptId: String = "",
    val errorType: String = "",
    val isRootUser: Boolean? = null,
    val accountKind: RedeemDiagnosticAccountKind = RedeemDiagnosticAccountKind.Unknown,
    val enterpriseGeneration: Long? = null,
    val repositoryGeneration: Long? = null,
    val codeLength: Int? = null,
    val codeHash8: String = "",
    val hostCategory: RedeemDiagnosticHostCategory = RedeemDiagnosticHostCategory.Unknown,
    val env: RedeemDiagnosticEnv = RedeemDiagnosticEnv.Unknown,
    val endpoint: String = "",
    val httpStatus: Int? = null,
    val businessCode: String = "",
    val hasData: Boolean? = null,
    val redeemable: Boolean? = null,
    val statusEnum: String = "",
    val rejectCategory: RedeemDiagnosticRejectCategory = RedeemDiagnosticRejectCategory.Unknown,
    val networkTraceId: String = "",
    val logId: String = "",
    val headerPresence: RedeemDiagnosticHeaderPresence = RedeemDiagnosticHeaderPresence()
)
