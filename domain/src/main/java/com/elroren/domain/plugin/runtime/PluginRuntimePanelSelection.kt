/*
 * Pairs a runtime package with one chosen panel as a single value.
 */
package com.elroren.domain.plugin.runtime

data class PluginRuntimePanelSelection(
    val packageValue: PluginRuntimePackage,

    val panel: PluginRuntimePanel,
)
