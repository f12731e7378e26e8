/*
 * Carries a credit balance check outcome: its status, plus a deny reason and limit texts.
 */
package com.elroren.domain.commerce

/** 统一的额度校验结果. */
data class CreditBalanceCheckResult(
    val status: CreditBalanceCheckStatus,
    val denyReason: CreditBalanceDenyReason = CreditBalanceDenyReason.Unknown,
    val fixLimitText: String = "",
    val monthlyLimitText: String = "",
) {
    /**
     * Only Reject counts here; an Error result is not treated as rejected.
     */
    val isRejected: Boolean get() = status == CreditBalanceCheckStatus.Reject

    companion object {
        /** Error result. */
        val Error = CreditBalanceCheckResult(status = CreditBalanceCheckStatus.Error)
    }
}
