/*
 * Immutable view of one plugin surface, covering its spec, activation, header and runtime state,
 * checked when it is built.
 */
package com.elroren.plugin.runtime.contract

data class PluginRuntimeSurfaceSnapshot(
    val surfaceId: String,
    val ownerSurfaceId: String?,
    val active: Boolean,
    val spec: PluginSurfaceSpec,
    val activation: PluginPanelActivation,
    val header: PluginSurfaceHeaderSnapshot,
    val reloadVersion: Long,
    val runtimeState: PluginSurfaceRuntimeState,
    val contentSessionId: String? = null,
    val failureCode: String? = null,
) {
    init {
        require(surfaceId.isNotBlank()) { "Surface id must not be blank" }
        // Zero is allowed, and only a negative version throws.
        require(reloadVersion >= 0L) { "Surface reload version must not be negative" }
        // Null means absent, while a blank string throws, and failureCode below follows the same
        // rule.
        require(contentSessionId == null || contentSessionId.isNotBlank()) {
            "Content session id must not be blank"
        }
        require(failureCode == null || failureCode.isNotBlank()) {
            "Failure code must not be blank"
        }
    }
}
