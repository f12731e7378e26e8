/*
 * Lists the reasons an agent panel cannot be shown or used.
 */
package com.elroren.feature.chat

enum class ChatAgentPanelUnavailableReason {
    PermissionDenied,
    UnsupportedClient,
    NotInstalled,
    RegistryUnavailable,
}
