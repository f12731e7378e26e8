package com.elroren.feature.chat

/**
 * A pending request to open an agent panel. [onConsumed] is invoked with [requestId] once the request has been
 * handled.
 */
data class ChatPendingAgentPanelRequest(
    val requestId: Long = 0L,
    val manifestName: String = "",
    val activationPayload: SimpleJsonValue? = null,
    val refreshWhenMissing: Boolean = false,
    val onConsumed: (Long) -> Unit = {},
)
