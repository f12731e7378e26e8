/*
 * Outcome of one publish call: success carries the validated release selection, and failure
 * carries the FAILED snapshot. Cancellation is rethrown instead of returned.
 */
package com.elroren.plugin.runtime.draft

import com.elroren.domain.plugin.runtime.PluginRuntimePanelSelection

sealed interface PluginDraftResult {
    data class Succeeded(
        val releaseSelection: PluginRuntimePanelSelection
    ) : PluginDraftResult

    data class Failed(
        val snapshot: PluginDraftSnapshot
    ) : PluginDraftResult
}
