/*
 * Load states of the panel registry; they select the message shown on an empty open.
 */
package com.elroren.feature.chat

enum class ChatAgentPanelRegistryStatus {
    Idle,
    Loading,
    Loaded,
    Error,
}
