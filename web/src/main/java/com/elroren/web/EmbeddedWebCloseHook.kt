/*
 * Public close-hook settings: a script, a completion protocol message, and a timeout in
 * milliseconds.
 */
package com.elroren.web

public data class EmbeddedWebCloseHook(
    public val script: String,
    public val completionProtocolMessage: String,
    public val timeoutMillis: Long
) {
    /**
     * Construction throws IllegalArgumentException for a blank script or message, or a timeout of
     * zero or less.
     */
    init {
        require(script.isNotBlank()) { "Close hook script must not be blank" }
        require(completionProtocolMessage.isNotBlank()) { "Close hook completion message must not be blank" }
        require(timeoutMillis > 0L) { "Close hook timeout must be positive" }
    }
}
