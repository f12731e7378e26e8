/*
 * Carries everything needed to open a plugin runtime session: the panel selection, the target, the
 * surface type and the app services, plus an optional host context, capability policy and entry
 * id.
 */
package com.elroren.plugin.runtime.session

import com.elroren.domain.plugin.runtime.PluginRuntimePanelSelection
import com.elroren.plugin.runtime.capability.PluginCapabilityPolicy
import com.elroren.plugin.runtime.contract.PluginRuntimeSessionTarget
import com.elroren.plugin.runtime.contract.PluginSurfaceType
import com.elroren.plugin.runtime.service.PluginAppServices
import com.elroren.plugin.runtime.service.PluginUiHostContext
import com.elroren.web.contract.WebEntryId

/**
 * Only the first four fields must be given. Callers that omit the rest get an empty-constructed
 * host context, the minimalRuntime policy and a fixed panel entry id.
 */
data class PluginRuntimeSessionOpenRequest(
    val selection: PluginRuntimePanelSelection,
    val target: PluginRuntimeSessionTarget,
    val surfaceType: PluginSurfaceType,
    val services: PluginAppServices,
    val hostContext: PluginUiHostContext = PluginUiHostContext(),
    val capabilityPolicy: PluginCapabilityPolicy = PluginCapabilityPolicy.minimalRuntime(),
    val entryId: WebEntryId = WebEntryId("plugin.runtime.panel"),
)
