/*
 * Loads the current identity, resets account state for it at a target generation, then refreshes
 * enterprise scope when an identity exists. initialize turns any failure into a Result.
 */
package com.elroren.launcher

import java.util.concurrent.CancellationException

/**
 * Resets account state for the loaded identity, then refreshes its enterprise scope.
 */
internal class AuthenticatedAccountScopeInitializer<Identity : Any>(
    private val loadIdentity: suspend () -> Result<Identity?>,
    private val resetAccountState: suspend (Identity?, Long) -> Unit,
    private val refreshEnterpriseScope: suspend (Identity, Long) -> Result<Unit>,
) {
    suspend fun initialize(targetGeneration: Long): Result<Unit> =
        try {
            // A failed load or refresh throws here and becomes Result.failure, while cancellation
            // is rethrown.
            reset(loadIdentity().getOrThrow(), targetGeneration)
            Result.success(Unit)
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }

    suspend fun reset(
        identity: Identity?,
        targetGeneration: Long,
    ) {
        resetAccountState(identity, targetGeneration)
        // A null identity still resets account state but skips the scope refresh.
        identity?.let { refreshEnterpriseScope(it, targetGeneration).getOrThrow() }
    }
}
