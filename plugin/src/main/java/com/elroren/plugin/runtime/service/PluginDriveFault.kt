/*
 * Drive request failure carrying a fault kind, a non-blank stage label and a retryable flag that
 * is false by default.
 */
package com.elroren.plugin.runtime.service

class PluginDriveFault(
    val kind: PluginDriveFaultKind,
    val stage: String,
    val retryable: Boolean = false,
) : Exception("Plugin Drive request failed") {
    init {
        require(stage.isNotBlank()) { "Plugin Drive failure stage must not be blank" }
    }
}
