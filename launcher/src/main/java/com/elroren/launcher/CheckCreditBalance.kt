/*
 * Asks the commerce repository to check the credit balance and returns its Result without
 * unwrapping or handling a failure.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.CreditBalanceCheckResult

import kotlin.Result

private suspend fun checkCreditBalance(
    repositories: CozeProductionRepositories
): Result<CreditBalanceCheckResult> {
    return repositories.commerceRepository.checkCreditBalance()
}
