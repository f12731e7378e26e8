/*
 * Models loading an account list as one of three states: in progress, loaded with accounts, or
 * failed with a message.
 */
package com.elroren.feature.settings

import com.elroren.domain.auth.AuthAccount

sealed interface AccountSelectLoadState {
    data object Loading : AccountSelectLoadState

    data class Content(
        val accounts: List<AuthAccount>,
    ) : AccountSelectLoadState

    data class Failure(
        val message: String,
    ) : AccountSelectLoadState
}
