/*
 * Wraps an opaque token, and the token alone decides equality and hashing.
 */
package com.elroren.runtime.plugin

class PluginResourceHandle(internal val token: String) {
    override fun equals(other: Any?): Boolean = this === other ||
            other is PluginResourceHandle && token == other.token
    override fun hashCode(): Int = token.hashCode()
    /**
     * The token is left out so it cannot leak into logs.
     */
    override fun toString(): String = "PluginResourceHandle(opaque)"
}
