/*
 * A handle for the entry at one owner and token: unregister asks the registry to remove it and
 * returns the registry's Boolean result.
 */
package com.elroren.data.auth.session

class AccountSessionCleanupRegistration internal constructor(
    private val registry: AccountSessionCleanupRegistry,
    private val owner: String,
    private val token: Long
) {
    fun unregister(): Boolean = registry.unregister(owner, token)
}
