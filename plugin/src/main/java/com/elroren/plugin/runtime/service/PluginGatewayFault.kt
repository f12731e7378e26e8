/*
 * Gateway exception with a fixed message that carries a kind, a non-blank stage, an optional
 * upstream code and a retry flag.
 */
package com.elroren.plugin.runtime.service

/** A classified Gateway failure. */
class PluginGatewayFault(
    val kind: PluginGatewayFaultKind,
    val stage: String,
    val upstreamCode: Int? = null,
    val retryable: Boolean = false,
) : Exception("Plugin Gateway request failed") {
    init {
        require(stage.isNotBlank()) { "Plugin Gateway failure stage must not be blank" }
    }
}
