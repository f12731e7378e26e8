/*
 * Card value in which only render is required; type, interrupt id, card body and the low-version
 * sub-version, action and reply message all default to null.
 */
package com.elroren.domain.conversation

data class ChatExecutionCard(
    val render: String,
    val type: String? = null,
    val interruptId: String? = null,
    val card: String? = null,
    val a2uiSubVersion: Int? = null,
    val a2uiLowVersionAction: ChatExecutionA2uiLowVersionAction? = null,
    val a2uiLowVersionReplyMessage: String? = null,
)
