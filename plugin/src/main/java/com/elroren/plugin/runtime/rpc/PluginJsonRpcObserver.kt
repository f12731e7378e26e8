/*
 * Takes dispatch observations through one non-suspending callback.
 */
package com.elroren.plugin.runtime.rpc

fun interface PluginJsonRpcObserver {
    fun observe(observation: PluginJsonRpcDispatchObservation)
}
