/*
 * Screen state for account selection: load progress, the account being switched to, and error
 * text.
 */
package com.elroren.feature.settings

data class AccountSelectUiState(
    val loadState: AccountSelectLoadState = AccountSelectLoadState.Loading,
    val switchingAccountId: String? = null,
    val errorMessage: String? = null,
)
