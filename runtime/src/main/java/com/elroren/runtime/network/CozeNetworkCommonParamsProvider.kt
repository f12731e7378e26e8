/*
 * Supplies a map of common parameters through a suspending call, so implementations may do
 * asynchronous work.
 */
package com.elroren.runtime.network

interface CozeNetworkCommonParamsProvider {
    suspend fun getCommonParams(): Map<String, String>
}
