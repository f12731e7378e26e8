/*
 * Outcomes of coordinator actions, ranging from success with an attempt id through veto,
 * supersession, disablement and absence to a coded failure.
 */
package com.elroren.plugin.runtime.presentation

sealed interface PluginRuntimePresentationResult {
    /**
     * Also returned by successful minimize, expand and close, each carrying that action's attempt
     * id.
     */
    data class Opened(val attemptId: Long) : PluginRuntimePresentationResult
    data class Reused(val attemptId: Long) : PluginRuntimePresentationResult
    data object RejectedByPanel : PluginRuntimePresentationResult
    data object Superseded : PluginRuntimePresentationResult
    data object Disabled : PluginRuntimePresentationResult
    data object NotFound : PluginRuntimePresentationResult
    data class Failed(val stableCode: String) : PluginRuntimePresentationResult
}
