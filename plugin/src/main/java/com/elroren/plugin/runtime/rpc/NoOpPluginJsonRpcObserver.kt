/*
 * Observer that ignores every dispatch observation; the dispatcher uses it by default.
 */
package com.elroren.plugin.runtime.rpc

object NoOpPluginJsonRpcObserver : PluginJsonRpcObserver {
    override fun observe(observation: PluginJsonRpcDispatchObservation) = Unit
}
