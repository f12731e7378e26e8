/*
 * Suspending one-method contract that receives a panel open request; it can be built from a
 * lambda.
 */
package com.elroren.plugin.runtime.contract

fun interface PluginPanelOpenPort {
    suspend fun open(request: PluginPanelOpenRequest)
}
