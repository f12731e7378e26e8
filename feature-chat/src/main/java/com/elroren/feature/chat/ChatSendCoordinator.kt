package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMentionType
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatMessageMember
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.conversation.MessageId
import com.elroren.domain.conversation.MessageSender
import com.elroren.domain.conversation.MessageStatus
import com.elroren.inputarea.AtMentionType
import com.elroren.inputarea.ClawConversationSubmitPayload
import com.elroren.inputarea.ReferenceMessageData

internal fun ClawConversationSubmitPayload.toChatMessageAttachments(): List<MessageAttachment> {
    // A non-empty files list is the only source. Entries in attachments only fill in a missing
    // name, URL, type or size.
    if (files.isNotEmpty()) {
        return files
            .filterNot { it.isReference }
            .mapNotNull { file ->
                val fileUri = file.fileUri?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                // Matched by fileUri, and the first match wins. Without a match, the size becomes
                // 0 and the name falls back to the fixed default.
                val source = attachments.firstOrNull { it.fileUri == fileUri }
                MessageAttachment(
                    fileName = file.fileName?.takeIf { it.isNotBlank() } ?: source?.name ?: "附件",
                    fileUri = fileUri,
                    fileUrl = file.fileUrl ?: source?.fileUrl,
                    type = source?.type,
                    thumbUrl = file.thumbUrl,
                    bytesValue = source?.size ?: 0L
                )
            }
    }
    // Fallback path: attachments with a null or blank URI are dropped.
    return attachments.mapNotNull { attachment ->
        val uri = attachment.fileUri?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
        MessageAttachment(
            fileName = attachment.name,
            fileUri = uri,
            fileUrl = attachment.fileUrl,
            type = attachment.type,
            bytesValue = attachment.size
        )
    }
}

internal fun ClawConversationSubmitPayload.toChatMessageMembers(): List<ChatMessageMember> =
    atMembers.map { member ->
        ChatMessageMember(
            type = if (member.type == AtMentionType.Agents) {
                ChatMentionType.Agent
            } else {
                ChatMentionType.User
            },
            id = member.id,
            name = member.name,
            avatarUrl = member.avatarUrl
        )
    }

/**
 * A null reference gives null. The timestamp is fixed at 0, and meetingId becomes sourceMessageId.
 */
private fun ReferenceMessageData?.toChatReferenceSnapshot(id: String, sessionId: String): ChatMessage? {
    val reference = this ?: return null
    return ChatMessage(
        id = MessageId(id),
        sessionId = sessionId,
        sender = MessageSender.User,
        content = reference.content,
        timestampMillis = 0,
        sendStatus = MessageStatus.Sent,
        sourceMessageId = reference.meetingId
    )
}

/**
 * Counts code points, not UTF-16 units, so a surrogate pair counts once and a lone surrogate also
 * counts once. For example, "a😀" gives 2 while its length is 3.
 */
internal fun String.chatPlainTextCharacterCount(): Int {
    var count = 0
    var index = 0
    while (index < length) {
        val char = this[index]
        index += if (char.isHighSurrogate() && index + 1 < length && this[index + 1].isLowSurrogate()) {
            2
        } else {
            1
        }
        count += 1
    }
    return count
}
