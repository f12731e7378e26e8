/*
 * Holds one suspendable cleanup action, keyed by its owner name and token.
 */
package com.elroren.data.auth.session

internal data class AccountSessionCleanupEntry(
    val owner: String,
    val token: Long,
    val cleanup: suspend () -> Unit
)
