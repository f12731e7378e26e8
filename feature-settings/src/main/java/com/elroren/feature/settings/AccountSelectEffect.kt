/*
 * Outcomes of picking an account: either run a direct switch plan, or open phone login for that
 * account.
 */
package com.elroren.feature.settings

import com.elroren.domain.auth.AccountSwitchPlan
import com.elroren.domain.auth.AuthAccount

sealed interface AccountSelectEffect {
    data class StartDirectSwitch(val plan: AccountSwitchPlan.Direct) : AccountSelectEffect

    data class OpenVolcanoPhoneLogin(val account: AuthAccount) : AccountSelectEffect
}
