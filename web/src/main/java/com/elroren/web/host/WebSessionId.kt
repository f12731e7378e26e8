/*
 * Wraps a session identifier string, rejecting blank values at construction.
 */
package com.elroren.web.host

public data class WebSessionId(public val value: String) {
    init {
        require(value.isNotBlank()) { "Session id must not be blank" }
    }
}
