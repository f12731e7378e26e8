/*
 * Outcome of an entry click: the panel opened or was rejected.
 */
package com.elroren.feature.chat

enum class ChatAgentPanelEntryClickResult {
    Opened,
    Rejected,
}
