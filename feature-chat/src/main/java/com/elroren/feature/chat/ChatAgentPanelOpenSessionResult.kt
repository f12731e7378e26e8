/*
 * Returns the resulting session state, whether anything was opened, and an optional notice.
 */
package com.elroren.feature.chat

data class ChatAgentPanelOpenSessionResult(
    val state: ChatAgentPanelSessionState,
    val opened: Boolean,
    val notice: String? = null,
)
