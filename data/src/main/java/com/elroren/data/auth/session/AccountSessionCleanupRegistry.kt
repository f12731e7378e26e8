/*
 * Keeps an ordered list of named cleanup actions, at most one per owner. The list lives in a
 * MutableStateFlow that is updated by compare-and-set retries rather than locks. Each registration
 * takes a fresh token from a counter held in the same state, and unregister removes an entry only
 * with the matching token. cleanup runs a given snapshot of entries one at a time and collects
 * failures instead of stopping at the first one.
 */
package com.elroren.data.auth.session

import kotlinx.coroutines.flow.MutableStateFlow

class AccountSessionCleanupRegistry {
    private val mutableState = MutableStateFlow(AccountSessionCleanupRegistryState())

    /**
     * Registering an owner again replaces its entry in place with a new token. For example, owner
     * "a" gets token 1, then token 2 when registered again, after which unregister("a", 1) returns
     * false.
     */
    fun register(
        owner: String,
        cleanup: suspend () -> Unit,
    ): AccountSessionCleanupRegistration {
        require(owner.isNotBlank()) { "Cleanup owner must not be blank" }
        // Retry until the state update is applied without a concurrent change.
        while (true) {
            val current = mutableState.value
            val token = current.nextToken
            val entry = AccountSessionCleanupEntry(owner, token, cleanup)
            val index = current.entries.indexOfFirst { it.owner == owner }
            val entries = if (index < 0) {
                current.entries + entry
            } else {
                current.entries.toMutableList().also { it[index] = entry }
            }
            val next = AccountSessionCleanupRegistryState(token + 1, entries)
            if (mutableState.compareAndSet(current, next)) {
                return AccountSessionCleanupRegistration(this, owner, token)
            }
        }
    }

    internal fun unregister(owner: String, token: Long): Boolean {
        while (true) {
            val current = mutableState.value
            // A missing owner returns false, so calling unregister again has no effect.
            val entry = current.entries.firstOrNull { it.owner == owner } ?: return false
            // Only the registration holding the current token may remove the entry.
            if (entry.token != token) return false
            val next = current.copy(entries = current.entries.filterNot { it === entry })
            if (mutableState.compareAndSet(current, next)) {
                return true
            }
        }
    }

    internal fun snapshot(): List<AccountSessionCleanupEntry> = mutableState.value.entries

    /**
     * Entries run in list order. A cleanup that throws is recorded with its owner and the rest
     * still run, so an empty result means every entry completed.
     */
    internal suspend fun cleanup(
        entries: List<AccountSessionCleanupEntry>,
    ): List<AccountSessionCleanupFailure> {
        val failures = mutableListOf<AccountSessionCleanupFailure>()
        entries.forEach { entry ->
            runCatching { entry.cleanup() }
                .onFailure { failure ->
                    failures.add(AccountSessionCleanupFailure(entry.owner, failure))
                }
        }
        return failures
    }
}
