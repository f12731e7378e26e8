/*
 * Revisioned presentation state with optional active, pending and floating-preview entries plus a
 * kill-switch flag.
 */
package com.elroren.plugin.runtime.contract

data class PluginRuntimePresentationSnapshot(
    val revision: Long,
    val active: PluginRuntimePresentationEntry?,
    val pending: PluginRuntimePresentationEntry?,
    val floatingPreview: PluginRuntimePresentationEntry?,
    val killSwitchEnabled: Boolean,
)
