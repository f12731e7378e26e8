/*
 * Lists the possible quick list gesture results: none, open or close.
 */
package com.elroren.feature.chat

enum class ChatAgentPanelQuickListGestureAction {
    None,
    Open,
    Close,
}
