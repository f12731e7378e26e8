/*
 * Maps shared-session messages to chat messages for a snapshot view, and writes snapshot edits
 * back into the share records. One file-access flag controls both directions.
 * toSnapshotChatMessage attaches only files that are readable at both page and file level.
 * withSnapshotContent drops readable files that the edited message no longer attaches.
 * resolveReference supplies quote text, and shareSessionA2uiVisibilityRoles picks roles from the
 * same flag.
 */
package com.elroren.launcher

import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.conversation.MessageId
import com.elroren.domain.conversation.MessageSender
import com.elroren.domain.conversation.MessageStatus
import com.elroren.domain.conversation.SessionId
import com.elroren.domain.share.ShareSessionFile
import com.elroren.domain.share.ShareSessionMessage
import com.elroren.feature.chat.ChatA2uiVisibilityRole

/**
 * Status is always Sent, and the session id is empty when there is no execution frame. A file
 * attaches only when canReadFile and its own canRead are both true, so canReadFile = false gives
 * no attachments at all. A blank replyToMessageId becomes a null reference.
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
            .map { file -> file.toMessageAttachment() },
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

/**
 * A null rawContent or reference id becomes an empty string, and a missing reference also clears
 * the quoted user name and content. Example: with canReadFile true, a readable file whose fileUri
 * matches no attachment uri is removed, while an unreadable file stays.
 */
fun ShareSessionMessage.withSnapshotContent(
    message: ChatMessage,
    canReadFile: Boolean = true,
): ShareSessionMessage {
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

/** Blank url, mimeType and thumbUrl become null. */
internal fun ShareSessionFile.toMessageAttachment(): MessageAttachment =
    MessageAttachment(
        name = name,
        uri = fileUri,
        url = fileUrl.takeIf { it.isNotBlank() },
        mimeType = mimeType.takeIf { it.isNotBlank() },
        thumbUrl = thumbUrl.takeIf { it.isNotBlank() },
        isReference = isReference,
    )

/**
 * The quote carried on the message wins; otherwise the replied-to message in the list supplies the
 * sender name and content. With neither, both are empty.
 */
internal fun resolveReference(
    message: ShareSessionMessage,
    messages: List<ShareSessionMessage>,
): ShareSessionReferenceData {
    if (message.referenceContent.isNotBlank()) {
        return ShareSessionReferenceData(message.referenceUserName, message.referenceContent)
    }
    // A whitespace-only quote reaches this lookup. A blank reply id skips it, and an id absent
    // from the list leaves both values empty.
    val replied = message.replyToMessageId.takeIf(String::isNotBlank)
        ?.let { id -> messages.firstOrNull { it.id == id } }
    return ShareSessionReferenceData(replied?.sender?.name.orEmpty(), replied?.content.orEmpty())
}

/** A shared page always carries the share role; without file access the forbidden-file role too. */
internal fun shareSessionA2uiVisibilityRoles(canReadFile: Boolean): Set<ChatA2uiVisibilityRole> =
    if (canReadFile) {
        setOf(ChatA2uiVisibilityRole.SharePage)
    } else {
        setOf(ChatA2uiVisibilityRole.SharePage, ChatA2uiVisibilityRole.ShareForbiddenReadFile)
    }
