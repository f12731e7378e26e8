/*
 * Outcome of a navigation request, reduced to a single moved flag.
 */
package com.elroren.plugin.runtime.contract

data class PluginPanelNavigateResult(
    val moved: Boolean,
)
