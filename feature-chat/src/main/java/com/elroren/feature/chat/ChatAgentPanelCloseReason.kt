/*
 * Lists why the agent panel closed: manually, or through availability, permission, client, install
 * or conversation conditions.
 */
package com.elroren.feature.chat

enum class ChatAgentPanelCloseReason {
    Manual,
    RegistryUnavailable,
    PermissionDenied,
    UnsupportedClient,
    NotInstalled,
    ConversationChanged
}
