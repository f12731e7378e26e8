/*
 * Identifies a toast by owner and id, so handles with equal fields are equal.
 */
package com.elroren.plugin.runtime.service

data class PluginToastHandle(
    val ownerId: String,
    val id: PluginToastId,
) {
    /**
     * A blank owner throws IllegalArgumentException.
     */
    init {
        require(ownerId.isNotBlank()) { "Plugin Toast owner must not be blank" }
    }
}
