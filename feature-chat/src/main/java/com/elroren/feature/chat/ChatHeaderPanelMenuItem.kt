/*
 * Chat header menu items, such as a single panel entry or a plugin's entries grouped under its
 * title.
 */
package com.elroren.feature.chat

internal sealed interface ChatHeaderPanelMenuItem {
  data class Panel(val entry: ChatHeaderPanelEntry) : ChatHeaderPanelMenuItem

  data class Plugin(
    val pluginId: String,
    val title: String,
    val entries: List<ChatHeaderPanelEntry>,
  ) : ChatHeaderPanelMenuItem
}
