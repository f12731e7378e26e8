/*
 * Passes the business controller's capability checks to the instance, which throws unless the
 * bridge is ready and the capability is supported.
 */
package com.elroren.plugin.runtime.app

import com.elroren.plugin.runtime.capability.PluginCapability

internal class PluginAppInstanceBusinessController(private val app: PluginAppInstance) :
    suspend (PluginCapability) -> Unit {
    override suspend operator fun invoke(capability: PluginCapability) =
        app.requireCapability(capability)
}
