/*
 * Four sender-click outcomes, with None as the choice for no action.
 */
package com.elroren.feature.chat

enum class ChatSenderClickAction {
    None,
    OpenAgentProfile,
    OpenCurrentUserInfo,
    ShowDeletedAgentPanel,
}
