/*
 * Carries either a live connection or a failure code from a surface start.
 */
package com.elroren.plugin.runtime.navigation

public sealed interface PluginRuntimeSurfaceStartResult {
    public data class Started(
        val connection: PluginRuntimeSurfaceConnection,
    ) : PluginRuntimeSurfaceStartResult

    /**
     * servicesReleased defaults to false.
     */
    public data class Failed(
        val stableCode: String,
        val servicesReleased: Boolean = false,
    ) : PluginRuntimeSurfaceStartResult
}
