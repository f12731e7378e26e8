/*
 * Because generation takes part in data-class equality, tokens with the same scope but different
 * generations compare unequal.
 */
package com.elroren.domain.auth

data class AccountSessionScopeToken(
    val scope: AccountSessionScope,
    val generation: Long,
)
