/*
 * Decides whether a chat message may be sent, based on a credit balance check. It maps the check's
 * outcome to a blocking message and reason, or to null when sending is allowed. It also judges
 * exhaustion from a balance summary's text amounts.
 */
package com.elroren.feature.chat

import com.elroren.domain.commerce.CreditBalanceCheckResult
import com.elroren.domain.commerce.CreditBalanceCheckStatus
import com.elroren.domain.commerce.CreditBalanceSummary

const val ChatSendFailedMessage = "发送失败"
const val ChatCreditCheckFailedMessage = "发送失败，请稍后重试"
const val ChatCreditExhaustedMessage = "积分耗尽，无法继续对话"

fun chatCreditSendBlock(result: Result<CreditBalanceCheckResult>): ChatCreditSendBlock? {
    val checkResult = result.getOrNull()
    // A failed call or an Error status yields a retry-style block, and only Pass allows sending.
    // Any other status, or a successful call with no value, is treated as exhausted credit.
    return when {
        result.isFailure -> ChatCreditSendBlock(
            message = ChatCreditCheckFailedMessage,
            reason = "credit_check_failed",
        )

        checkResult?.status == CreditBalanceCheckStatus.Pass -> null
        checkResult?.status == CreditBalanceCheckStatus.Error -> ChatCreditSendBlock(
            message = ChatCreditCheckFailedMessage,
            reason = "credit_check_failed",
        )

        else -> ChatCreditSendBlock(
            message = ChatCreditExhaustedMessage,
            reason = "credit_exhausted",
        )
    }
}

fun isChatCreditExhausted(summary: CreditBalanceSummary?): Boolean {
    if (summary == null) return false
    // Uses totalRemain when it has text, otherwise totalBalance.
    val remaining = summary.totalRemain.takeIf { it.isNotBlank() }
        ?: summary.totalBalance
    // Every character except digits, '.' and '-' is dropped, so "1,200" reads as 1200. "0.00"
    // reads as 0.0, which counts as exhausted.
    return remaining.toChatCreditNumber() <= 0.0
}

// Unparseable amounts count as unlimited so they never block sending.
private fun String.toChatCreditNumber(): Double =
    filter { it.isDigit() || it == '.' || it == '-' }
        .toDoubleOrNull()
        ?: Double.POSITIVE_INFINITY
