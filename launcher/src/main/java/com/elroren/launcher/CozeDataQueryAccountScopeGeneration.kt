/*
 * Keeps the login generation, the enterprise generation and a derived query generation together in
 * one MutableStateFlow, so all three always change as a unit.
 */
package com.elroren.launcher

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * One monotonic query-scope generation minted atomically from the login + enterprise
 * generation pair; it advances whenever that pair changes.
 */
internal class CozeDataQueryAccountScopeGeneration(
    initialLoginGeneration: Long,
    initialEnterpriseGeneration: Long,
) {
    /**
     * The query generation starts at 0 for the initial pair.
     */
    private val state = MutableStateFlow(
        ScopeState(
            loginGeneration = initialLoginGeneration,
            enterpriseGeneration = initialEnterpriseGeneration,
            queryGeneration = 0L,
        ),
    )

    fun current(
        loginGeneration: Long,
        enterpriseGeneration: Long,
    ): Long {
        // The loop retries without locking: if another thread swaps the state between the read and
        // compareAndSet, it rereads and tries again.
        while (true) {
            val current = state.value
            if (
                current.loginGeneration == loginGeneration &&
                current.enterpriseGeneration == enterpriseGeneration
            ) {
                return current.queryGeneration
            }
            // E.g. a state of (1, 1, 0) asked with (2, 1) becomes (2, 1, 1) and returns 1. Asking
            // again with (2, 1) returns 1, while going back to (1, 1) advances to 2 rather than
            // returning 0.
            val updated = ScopeState(
                loginGeneration = loginGeneration,
                enterpriseGeneration = enterpriseGeneration,
                queryGeneration = current.queryGeneration + 1L,
            )
            if (state.compareAndSet(current, updated)) {
                return updated.queryGeneration
            }
        }
    }

    data class ScopeState(
        val loginGeneration: Long,
        val enterpriseGeneration: Long,
        val queryGeneration: Long,
    )
}
