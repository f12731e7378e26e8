package com.elroren.launcher

import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.conversation.MessageId
import com.elroren.domain.conversation.MessageSender
import com.elroren.domain.conversation.MessageStatus
import com.elroren.domain.conversation.SessionId
import com.elroren.domain.share.ShareSessionMessage

/**
 * Files are attached only when both canReadFile and the file's own canRead are true. Blank url,
 * mimeType, thumbUrl and replyToMessageId become null, and a missing executionFrame yields an
 * empty session id.
 */
fun ShareSessionMessage.toSnapshotChatMessage(canReadFile: Boolean): ChatMessage {
    return ChatMessage(
        id = MessageId(id),
        sessionId = SessionId(executionFrame?.sessionId.orEmpty()),
        sender = if (isAgent) MessageSender.Assistant else MessageSender.User,
        senderName = sender?.name,
        senderAvatarUrl = sender?.avatarUrl,
        content = content,
        createdAtMillis = createdAt,
        status = MessageStatus.Sent,
        attachments = files
            .filter { canReadFile && it.canRead }
            .map { file ->
                MessageAttachment(
                    name = file.name,
                    uri = file.fileUri,
                    url = file.fileUrl.takeIf { it.isNotBlank() },
                    mimeType = file.mimeType.takeIf { it.isNotBlank() },
                    thumbUrl = file.thumbUrl.takeIf { it.isNotBlank() },
                    isReference = file.isReference,
                )
            },
        senderInfo = sender,
        atMembers = atMembers,
        referenceMessageId = replyToMessageId.takeIf { it.isNotBlank() },
        messageType = messageType,
        rawContent = rawContent,
        rawContentV2 = rawContentV2,
        contentV2ParseStatus = contentV2ParseStatus,
        executionFrame = executionFrame,
    )
}

fun ShareSessionMessage.withSnapshotContent(
    message: ChatMessage,
    canReadFile: Boolean = true,
): ShareSessionMessage {
    // Reference name and content are cleared whenever the snapshot carries no reference id, so
    // they never outlive it. A null rawContent or referenceMessageId is stored as an empty string.
    return copy(
        content = message.content,
        rawContent = message.rawContent.orEmpty(),
        messageType = message.messageType,
        replyToMessageId = message.referenceMessageId.orEmpty(),
        referenceUserName = if (message.referenceMessageId == null) "" else referenceUserName,
        referenceContent = if (message.referenceMessageId == null) "" else referenceContent,
        // Readable files are kept only while the snapshot message still attaches them.
        files = files.filter { file ->
            !(canReadFile && file.canRead) || message.attachments.any { it.uri == file.fileUri }
        },
    )
}
