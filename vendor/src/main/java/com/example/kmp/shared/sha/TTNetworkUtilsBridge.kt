/*
 * Abstract network helper contract: host pre-connection and a suspending multi-network state
 * query.
 */
package com.example.kmp.shared.sha

abstract class TTNetworkUtilsBridge {
    abstract fun preConnect(host: String)
    abstract suspend fun getMultiNetState():MultiNetStateBridge
}
