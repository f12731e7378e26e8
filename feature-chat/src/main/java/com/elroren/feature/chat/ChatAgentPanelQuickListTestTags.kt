/*
 * Test tags for the quick list's root, overlay and list, plus per-row tags built from panelId.
 */
package com.elroren.feature.chat

internal object ChatAgentPanelQuickListTestTags {
    const val Root = "chat-agent-panel-quick-list-root"
    const val Overlay = "chat-agent-panel-quick-list-overlay"
    const val List = "chat-agent-panel-quick-list"

    fun Item(panelId: String): String = "chat-agent-panel-quick-list-item-$panelId"
}
