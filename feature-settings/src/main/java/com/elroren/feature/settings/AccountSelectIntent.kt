/*
 * Requests to the account picker: load, or select one given account.
 */
package com.elroren.feature.settings

import com.elroren.domain.auth.AuthAccount

sealed interface AccountSelectIntent {
    data object Load : AccountSelectIntent

    data class Select(val account: AuthAccount) : AccountSelectIntent
}
