/*
 * Immutable registry state: the token the next registration receives and the current entries.
 */
package com.elroren.data.auth.session

internal data class AccountSessionCleanupRegistryState(
    val nextToken: Long = 1,
    val entries: List<AccountSessionCleanupEntry> = emptyList(),
)
