/*
 * Defines how app services are produced for a chosen panel within a runtime context.
 */
package com.elroren.plugin.runtime.navigation

import com.elroren.domain.plugin.runtime.PluginRuntimePanelSelection
import com.elroren.plugin.runtime.service.PluginAppServices
import com.elroren.plugin.runtime.service.PluginRuntimeContext

/**
 * As a fun interface, a suspending lambda can implement it.
 */
fun interface PluginRuntimeAppServicesFactory {
    suspend fun create(
        selection: PluginRuntimePanelSelection,
        context: PluginRuntimeContext,
    ): PluginAppServices
}
