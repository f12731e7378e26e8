/*
 * Models three outcomes, each carrying an attempt count; only Exhausted also carries a Throwable
 * error.
 */
package com.elroren.launcher

sealed interface AccountScopeRecoveryResult {
    data class Recovered(val attempts: Int) : AccountScopeRecoveryResult
    data class Paused(val attempts: Int) : AccountScopeRecoveryResult
    data class Exhausted(
        val attempts: Int,
        val error: Throwable
    ) : AccountScopeRecoveryResult
}
