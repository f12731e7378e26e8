/*
 * Refers to a plugin by its id alone.
 */
package com.elroren.domain.conversation

data class ChatPluginReference(
    val pluginId: String,
)
