/*
 * Bundles the draft panel selection, catalog context, session target and ownership key that one
 * publish call validates; the ownership key decides whether earlier progress is reused.
 */
package com.elroren.plugin.runtime.draft

import com.elroren.domain.plugin.runtime.PluginCatalogContext
import com.elroren.domain.plugin.runtime.PluginRuntimePanelSelection
import com.elroren.plugin.runtime.contract.PluginRuntimeOwnershipKey
import com.elroren.plugin.runtime.contract.PluginRuntimeSessionTarget

data class PluginDraftCommand(
    val selection: PluginRuntimePanelSelection,
    val catalogContext: PluginCatalogContext,
    val target: PluginRuntimeSessionTarget,
    val ownershipKey: PluginRuntimeOwnershipKey
)
