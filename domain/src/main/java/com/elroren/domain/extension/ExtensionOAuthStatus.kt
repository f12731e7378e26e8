/*
 * Lists the OAuth states: pending, connected, continue at a URL, or failed with a message.
 */
package com.elroren.domain.extension

sealed interface ExtensionOAuthStatus {
    data object Pending : ExtensionOAuthStatus

    data object Connected : ExtensionOAuthStatus

    data class Continue(
        val authorizationUrl: String
    ) : ExtensionOAuthStatus

    data class Failed(
        val message: String
    ) : ExtensionOAuthStatus
}
