/*
 * Exposes the tracker's current account-scope generation as a no-argument function that returns a
 * Long.
 */
package com.elroren.launcher

internal class AccountScopeGenerationReader(
    private val accountScopeInitializationTracker: AccountScopeInitializationTracker,
) : () -> Long {
    override fun invoke(): Long = accountScopeInitializationTracker.currentGeneration()
}
