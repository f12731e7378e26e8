/*
 * Bundles optional chat inputs (text, draft, attachments, a target message with its time, and a
 * push id), each defaulting to empty, null or zero.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.MessageAttachment
import com.elroren.inputarea.InputDraft

internal data class ChatExternalRouteRequest(
    val inputText: String = "",
    val inputDraft: InputDraft? = null,
    val attachments: List<MessageAttachment> = emptyList(),
    val targetMessageId: String = "",
    val targetMessageTimeMillis: Long = 0L,
    val pushId: String = ""
)
