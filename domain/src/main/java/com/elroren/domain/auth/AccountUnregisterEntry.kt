/*
 * Whether account unregistration may start; Blocked carries a message.
 */
package com.elroren.domain.auth

sealed interface AccountUnregisterEntry {
    data object Allowed : AccountUnregisterEntry

    data class Blocked(
        val message: String,
    ) : AccountUnregisterEntry
}
