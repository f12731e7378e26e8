/*
 * Wraps a single plugin identifier in a data class, giving it value-based equality.
 */
package com.elroren.inputarea

data class ClawConversationPlugin(
    val pluginId: String
)
