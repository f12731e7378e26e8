/*
 * Tells the caller whether navigation started with a handle to use, or failed with a stable code.
 */
package com.elroren.plugin.runtime.navigation

public sealed interface PluginRuntimeNavigationStartResult {
    public data class Started(
        public val coordinator: PluginRuntimeNavigationHandle,
    ) : PluginRuntimeNavigationStartResult

    public data class Failed(
        public val stableCode: String,
    ) : PluginRuntimeNavigationStartResult
}
