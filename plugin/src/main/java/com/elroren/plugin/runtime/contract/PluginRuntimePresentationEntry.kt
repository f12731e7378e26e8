/*
 * Ties an ownership key to its route ownership, presentation mode, interactivity and attempt id.
 */
package com.elroren.plugin.runtime.contract

data class PluginRuntimePresentationEntry(
    val key: PluginRuntimeOwnershipKey,
    val ownership: PluginRuntimeRouteOwnership,
    val mode: PluginRuntimePresentationMode,
    val interactive: Boolean,
    val attemptId: Long,
)
