/*
 * Outcome of a runtime replacement: Replaced, or Failed with a stable code.
 */
package com.elroren.plugin.runtime.draft

sealed interface PluginDraftRuntimeReplaceResult {
    data object Replaced : PluginDraftRuntimeReplaceResult

    data class Failed(val stableCode: String) : PluginDraftRuntimeReplaceResult
}
