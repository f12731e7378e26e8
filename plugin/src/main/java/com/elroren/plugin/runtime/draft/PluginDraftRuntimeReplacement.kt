/*
 * Input to PluginDraftRuntimeReplacer.replace, pairing the current ownership key with a release
 * panel selection.
 */
package com.elroren.plugin.runtime.draft

import com.elroren.domain.plugin.runtime.PluginRuntimePanelSelection
import com.elroren.plugin.runtime.contract.PluginRuntimeOwnershipKey

data class PluginDraftRuntimeReplacement(
    val currentKey: PluginRuntimeOwnershipKey,
    val releaseSelection: PluginRuntimePanelSelection,
)
