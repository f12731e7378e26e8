/*
 * Ends a subscription through one suspending release call.
 */
package com.elroren.plugin.runtime.rpc

internal fun interface PluginJsonRpcSubscriptionLease {
    suspend fun release()
}
