/*
 * Pairs a plugin id with a panel id, compared by value.
 */
package com.elroren.feature.chat

internal data class ChatReferenceCardPanelTarget(
    val pluginId: String,
    val panelId: String,
)
