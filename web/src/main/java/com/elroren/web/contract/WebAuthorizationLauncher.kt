/*
 * Starts authorization either with a result callback or as a suspending call that returns the
 * WebResult.
 */
package com.elroren.web.contract

interface WebAuthorizationLauncher {
    fun authorize(config: WebAuthorizationConfig, onResult: (WebResult) -> Unit)
    suspend fun startAuthorization(config: WebAuthorizationConfig): WebResult
}
