/*
 * Suspending credit balance check that succeeds with a Pass status and performs no lookup.
 */
package com.elroren.feature.chat

import com.elroren.domain.commerce.CreditBalanceCheckResult
import com.elroren.domain.commerce.CreditBalanceCheckStatus

internal val chatCreditBalancePassCheck: suspend () -> Result<CreditBalanceCheckResult> = {
    Result.success(CreditBalanceCheckResult(CreditBalanceCheckStatus.Pass))
}
