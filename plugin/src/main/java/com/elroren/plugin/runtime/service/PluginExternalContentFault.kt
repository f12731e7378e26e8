/*
 * Exception with a fixed message that carries a failure kind, a stage and a retry flag.
 */
package com.elroren.plugin.runtime.service

/** A classified external-content failure. */
class PluginExternalContentFault(
    val kind: PluginExternalContentFaultKind,
    val stage: String,
    val retryable: Boolean = false,
    cause: Throwable? = null,
) : Exception("Plugin external content request failed", cause) {
    init {
        // require throws IllegalArgumentException when the stage is empty or only whitespace.
        require(stage.isNotBlank()) { "Plugin external content failure stage must not be blank" }
    }
}
