/*
 * Checks that an account listed with a secUserId gets a direct switch plan. The switch lambda
 * throws, so planning must not perform the switch itself.
 */
package com.elroren.data.auth.passport

import com.elroren.domain.auth.AccountSwitchPlan
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertTrue
import org.junit.Test

class PassportAccountIdentityTest {
    @Test
    fun accountWithSecUserIdSwitchesDirectly() = runTest {
        val repository = PassportAccountListRepository(
            accountListProvider = {
                Result.success(listOf(PassportAccountIdentity(1L, "u1", "trn", accountId = "42", secUserId = "sec-42")))
            },
            switchToAccount = { error("no switch expected") },
        )

        // single() also asserts that the provider's one identity is the only account listed.
        val account = repository.getAccountList().getOrThrow().single()

        assertTrue(repository.planAccountSwitch(account) is AccountSwitchPlan.Direct)
    }
}
