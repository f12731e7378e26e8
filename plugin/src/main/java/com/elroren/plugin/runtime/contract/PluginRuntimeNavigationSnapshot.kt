/*
 * Captures navigation state at one revision: surfaces, page history, optional composer id, dialog
 * ids and a closing flag.
 */
package com.elroren.plugin.runtime.contract

data class PluginRuntimeNavigationSnapshot(
    val revision: Long,
    val surfaces: List<PluginRuntimeSurfaceSnapshot>,
    val pageHistory: PluginPageHistorySnapshot,
    val composerSurfaceId: String?,
    val dialogSurfaceIds: List<String>,
    val closing: Boolean,
)
