/*
 * Bundles everything a starter needs to open one surface: which panel was selected, the session
 * target, the surface type, app services, host context and the capability policy.
 */
package com.elroren.plugin.runtime.navigation

import com.elroren.domain.plugin.runtime.PluginRuntimePanelSelection
import com.elroren.plugin.runtime.capability.PluginCapabilityPolicy
import com.elroren.plugin.runtime.contract.PluginRuntimeSessionTarget
import com.elroren.plugin.runtime.contract.PluginSurfaceType
import com.elroren.plugin.runtime.service.PluginAppServices
import com.elroren.plugin.runtime.service.PluginUiHostContext

/**
 * As a data class it compares and hashes by all six values.
 */
public data class PluginRuntimeSurfaceConnectionRequest(
    val selection: PluginRuntimePanelSelection,
    val target: PluginRuntimeSessionTarget,
    val surfaceType: PluginSurfaceType,
    val services: PluginAppServices,
    val hostContext: PluginUiHostContext,
    val capabilityPolicy: PluginCapabilityPolicy,
)
