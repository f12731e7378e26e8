/*
 * Holds one chat message for the builder screen, with its role and text plus optional prompt
 * blocks, tool call and version. The defaults give a finished plain-text message with empty round,
 * query and sender fields.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingChatMessageKind
import com.elroren.domain.coding.CodingChatPromptBlock
import com.elroren.domain.coding.CodingChatToolCall
import com.elroren.domain.coding.CodingChatVersion

data class BuilderChatMessage(
    val id: String,
    val role: String,
    val content: String,
    val prompt: List<CodingChatPromptBlock> = emptyList(),
    val kind: CodingChatMessageKind = CodingChatMessageKind.Text,
    val tool: CodingChatToolCall? = null,
    val version: CodingChatVersion? = null,
    val finished: Boolean = true,
    val roundNo: String = "",
    val queryMsgId: String = "",
    val senderId: String = "",
    val senderName: String = "",
    val senderAvatarUrl: String = "",
)
