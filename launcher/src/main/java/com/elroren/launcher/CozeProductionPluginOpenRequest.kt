/*
 * Holds everything needed to open one plugin panel: ownership and route data, panel selection,
 * catalog and launch context, session target and first activation. The presentation host keeps it
 * in pending during an open and then in launchRequests, where activate replaces initialActivation
 * with the last accepted activation.
 */
package com.elroren.launcher

import com.elroren.domain.plugin.runtime.PluginCatalogContext
import com.elroren.domain.plugin.runtime.PluginRuntimePanelSelection
import com.elroren.plugin.runtime.contract.PluginPanelActivation
import com.elroren.plugin.runtime.contract.PluginRuntimeOwnershipKey
import com.elroren.plugin.runtime.contract.PluginRuntimePresentationMode
import com.elroren.plugin.runtime.contract.PluginRuntimeRouteOwnership
import com.elroren.plugin.runtime.contract.PluginRuntimeSessionTarget
import com.elroren.plugin.runtime.service.PluginLaunchContext
import com.elroren.plugin.runtime.service.PluginUiHostContext

/**
 * Defaults to FULL presentation and a default-constructed host context.
 */
internal data class CozeProductionPluginOpenRequest(
    val key: PluginRuntimeOwnershipKey,
    val ownership: PluginRuntimeRouteOwnership,
    val selection: PluginRuntimePanelSelection,
    val catalogContext: PluginCatalogContext,
    val target: PluginRuntimeSessionTarget,
    val launchContext: PluginLaunchContext,
    val initialActivation: PluginPanelActivation,
    val initialMode: PluginRuntimePresentationMode = PluginRuntimePresentationMode.FULL,
    val hostContext: PluginUiHostContext = PluginUiHostContext(),
)
