/*
 * Combines an account session snapshot and enterprise state into a pair of their generation
 * numbers, with the account generation first and the enterprise generation second.
 */
package com.elroren.launcher

import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.domain.enterprise.EnterpriseState

private class GenerationPairer : suspend (AccountSessionSnapshot, EnterpriseState) -> Pair<Long, Long> {
    override suspend fun invoke(
        accountSession: AccountSessionSnapshot,
        enterpriseState: EnterpriseState
    ): Pair<Long, Long> {
        return accountSession.generation to enterpriseState.generation
    }
}
