/*
 * Outcome of starting a presentation session: either the started session or a failure carrying a
 * stable error code.
 */
package com.elroren.plugin.runtime.presentation

sealed interface PluginRuntimePresentationSessionStartResult {
    data class Started(
        val session: PluginRuntimePresentationSession,
    ) : PluginRuntimePresentationSessionStartResult

    data class Failed(
        val stableCode: String,
    ) : PluginRuntimePresentationSessionStartResult
}
