package com.elroren.data.conversation

import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.arrayValue
import com.elroren.data.common.json.longValue
import com.elroren.data.common.json.objectValue
import com.elroren.data.common.json.objectValues
import com.elroren.data.common.json.parseDataJsonObjectOrNull
import com.elroren.data.common.json.size
import com.elroren.data.common.json.stringValue
import com.elroren.domain.conversation.ChatAgentMentionReactionStatus
import com.elroren.domain.conversation.ChatExecutionContentV2ParseStatus
import com.elroren.domain.conversation.ChatExecutionEventPhase
import com.elroren.domain.conversation.ChatExecutionFrame
import com.elroren.domain.conversation.ChatMentionType
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatMessageMember
import com.elroren.domain.conversation.ChatMessageReaction
import com.elroren.domain.conversation.ConversationId
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.conversation.MessageId
import com.elroren.domain.conversation.MessageSender
import com.elroren.domain.conversation.MessageStatus
import com.elroren.domain.conversation.SessionId

private const val MEMBER_TYPE_AGENT = 2
private const val IMAGE_ADDITIONAL_TYPE_GENERATE = "3"
private const val FILE_SOURCE_AIGC = "1"

fun List<ClawLocalUserQueryCandidateKind>.toIdentityReconciliationSummary(): ClawMessageIdentityReconciliationSummary? {
    return if (isEmpty()) {
        null
    } else {
        // Duplicate kinds still add to matchCount but collapse in candidateKinds. For example, [A,
        // A, B] gives count 3 and kinds {A, B}.
        ClawMessageIdentityReconciliationSummary(
            matchCount = size,
            candidateKinds = toSet(),
        )
    }
}

fun ClawMessageIdentityReconciliationSummary?.combinedWith(
    other: ClawMessageIdentityReconciliationSummary?,
): ClawMessageIdentityReconciliationSummary? {
    return when {
        // A null summary acts as identity, so combining two nulls yields null.
        this == null -> other
        other == null -> this
        else -> ClawMessageIdentityReconciliationSummary(
            matchCount = matchCount + other.matchCount,
            candidateKinds = candidateKinds + other.candidateKinds,
        )
    }
}
fun DataJsonValue.ObjectValue?.toChatAgentMentionReactions(): Map<String, ChatAgentMentionReactionStatus> {
    // Blank keys, non-object values and reaction codes other than 1 to 3 are all dropped.
    val reactions = this?.fields.orEmpty()
        .mapNotNull { (key, value) ->
            key.takeIf { it.isNotBlank() }?.let { identity ->
                val reactionObject = value as? DataJsonValue.ObjectValue
                if (reactionObject != null) {
                    val status = when (reactionObject.intValue("reaction_content")) {
                        1 -> ChatAgentMentionReactionStatus.Unread
                        2 -> ChatAgentMentionReactionStatus.Read
                        3 -> ChatAgentMentionReactionStatus.Overdue
                        else -> null
                    }
                    status?.let { identity to it }
                } else {
                    null
                }
            }
        }
        .toMap()
    return reactions
}
// Non-final frames get a distinct id built from the event so each streamed frame stays separate.
internal fun ChatExecutionFrame.frontierMessageId(serverId: String): String {
    return if (event?.phase == ChatExecutionEventPhase.Final) {
        serverId
    } else {
        // For serverId "m1" with no event and no sequence number, this gives
        // "m1:content-v2:<eventId>::".
        listOf(
            serverId,
            "content-v2",
            eventId,
            event?.phase?.name?.lowercase().orEmpty(),
            sequenceNumber.orEmpty(),
        ).joinToString(":")
    }
}

internal fun DataJsonValue.ObjectValue.withMessageId(messageId: String): DataJsonValue.ObjectValue {
    // Map plus replaces any existing "id" entry.
    return DataJsonValue.ObjectValue(fields + ("id" to DataJsonValue.StringValue(messageId)))
}

fun DataJsonValue.ObjectValue.toChatMessage(
    isStreaming: Boolean = false,
    includeReference: Boolean = true,
): ChatMessage? {
    val serverId = stringValue("id") ?: stringValue("message_id") ?: return null
    val sessionId = stringValue("session_id") ?: return null
    val source = intValue("source")
    val rawContent = stringValue("content").orEmpty()
    val rawContentV2 = stringValue("content_v2")?.takeIf { it.isNotBlank() }
    val parsedFrame = rawContentV2?.let(::parseChatExecutionFrame)
    val contentJson = rawContent.toJsonObjectOrNull()
    val senderJson = objectValue("sender")
    val referenceMessage = if (includeReference) {
        // Parsed with includeReference = false so nesting stops at one level. A reference that
        // fails the visibility check becomes null.
        objectValue("reference_message")
            ?.toChatMessage(includeReference = false)
            ?.takeIf(::isVisibleConversationMessage)
    } else {
        null
    }
    return ChatMessage(
        id = MessageId(serverId),
        sessionId = SessionId(sessionId),
        conversationId = stringValue("conversation_id")?.let(::ConversationId),
        sender = when (source) {
            1 -> MessageSender.User
            2 -> MessageSender.Assistant
            else -> MessageSender.System
        },
        senderName = senderJson?.stringValue("nickname")?.takeIf { it.isNotBlank() },
        senderAvatarUrl = senderJson?.stringValue("avatar_url")?.takeIf { it.isNotBlank() },
        text = parsedFrame?.preferredAgentMessageText(rawContent.displayChatMessageContent(contentJson, source))
            ?: rawContent.displayChatMessageContent(contentJson, source),
        createdAtMillis = longValue("create_time")
            ?: contentJson?.longValue("create_time_ms")
            ?: parsedFrame?.frame?.event?.occurredAtMillis
            ?: 0L,
        status = if (isStreaming) MessageStatus.Streaming else MessageStatus.Sent,
        attachments = resolveMessageAttachments(
            topLevel = fields["files"]
                ?.takeUnless { it == DataJsonValue.NullValue }
                ?.let { value ->
                    (value as? DataJsonValue.ArrayValue)?.toAttachments().orEmpty()
                },
            reply = contentJson.replyAttachments(),
        ),
        reactions = arrayValue("reactions").toChatMessageReactions(),
        senderMember = objectValue("sender").toChatMessageMember(
            expectedType = when (source) {
                1 -> ChatMentionType.User
                2 -> ChatMentionType.Agent
                else -> null
            },
        ),
        atMembers = arrayValue("at_members").toChatMessageMembers(),
        agentMentionReactions = objectValue("reaction").toChatAgentMentionReactions(),
        referenceMessage = referenceMessage,
        referenceMessageId = stringValue("reference_message_id")
            ?: objectValue("reference_message")?.stringValue("id"),
        messageType = stringValue("message_type") ?: parsedFrame?.frame?.event?.type,
        isCollabRisk = source == 3 && stringValue("message_type") == "collab_risk",
        isStreaming = isStreaming,
        isHidden = booleanValue("hide") == true,
        contentJson = rawContent,
        contentV2 = rawContentV2,
        contentV2ParseStatus = parsedFrame?.status ?: ChatExecutionContentV2ParseStatus.Absent,
        executionFrame = parsedFrame?.frame,
        meetingId = stringValue("meeting_id") ?: stringValue("meetingId"),
        meetingTitle = stringValue("meeting_title") ?: stringValue("meetingTitle"),
    )
}

private fun DataJsonValue.ArrayValue?.toChatMessageMembers(): List<ChatMessageMember> {
    return this?.objectValues().orEmpty().mapNotNull { it.toChatMessageMember(expectedType = null) }
}

private fun DataJsonValue.ObjectValue?.toChatMessageMember(
    expectedType: ChatMentionType? = null,
): ChatMessageMember? {
    if (this == null) return null
    // A type derived from the message source overrides user_type. at_members pass null, so
    // user_type 2 means Agent and anything else means User.
    val type = expectedType ?: if (intValue("user_type") == MEMBER_TYPE_AGENT) {
        ChatMentionType.Agent
    } else {
        ChatMentionType.User
    }
    val id = when (type) {
        ChatMentionType.Agent -> stringValue("claw_id")
        ChatMentionType.User -> stringValue("user_id")
    }?.takeIf { it.isNotBlank() } ?: return null
    return ChatMessageMember(
        type = type,
        id = id,
        accountId = stringValue("account_id"),
        nickname = stringValue("nickname") ?: when (type) {
            ChatMentionType.Agent -> "未命名 Agent"
            ChatMentionType.User -> "未命名成员"
        },
        avatarUrl = stringValue("avatar_url"),
        isDeleted = booleanValue("is_deleted") == true,
        ownerId = objectValue("owner_member")?.stringValue("owner_id")?.takeIf { it.isNotBlank() },
        ownerName = objectValue("owner_member")?.stringValue("owner_name")?.takeIf { it.isNotBlank() },
        ownerAvatarUrl = objectValue("owner_member")?.stringValue("owner_avatar_url")
            ?.takeIf { it.isNotBlank() },
    )
}

fun String.replyContent(): String? {
    return toJsonObjectOrNull()
        ?.objectValue("message_data")
        ?.objectValue("reply")
        ?.stringValue("content")
}

fun String.shouldStartStream(): Boolean {
    val reply = toJsonObjectOrNull()
        ?.objectValue("message_data")
        ?.objectValue("reply")
    // A missing is_first_packet counts as a first packet. Only an explicit false, or the string
    // "false", suppresses starting a stream.
    return reply != null && reply.booleanValue("is_first_packet") != false
}

fun String.toJsonObjectOrNull(): DataJsonValue.ObjectValue? {
    return parseDataJsonObjectOrNull()
}

fun DataJsonValue.ObjectValue.booleanValue(name: String): Boolean? {
    return when (val value = fields[name]) {
        is DataJsonValue.BooleanValue -> value.value
        is DataJsonValue.StringValue -> value.value.toBooleanStrictOrNull()
        else -> null
    }
}

fun resolveMessageAttachments(
    topLevel: List<MessageAttachment>?,
    reply: List<MessageAttachment>,
): List<MessageAttachment> {
    // A null list means "files" was absent or JSON null, so reply attachments are used instead. An
    // explicit empty array is kept as empty and does not fall back to reply files.
    if (topLevel == null) {
        return reply
    }
    if (topLevel.isEmpty() || reply.isEmpty()) {
        return topLevel
    }
    // Deduplicate by uri, then url, then name and size.
    val seen = mutableSetOf<String>()
    return (topLevel + reply).filter { attachment ->
        val key = attachment.uri.takeIf(String::isNotBlank)
            ?: attachment.url?.takeIf(String::isNotBlank)
            ?: "${attachment.name}:${attachment.sizeBytes}"
        // add() returns false for a key already seen, so only the first attachment with a key
        // survives, and top-level files win over reply files.
        seen.add(key)
    }
}

fun DataJsonValue.ObjectValue.intValue(name: String): Int? {
    // Goes through the string form, so text that is not a plain integer, such as "2.0", yields
    // null.
    return stringValue(name)?.toIntOrNull()
}

fun DataJsonValue.ArrayValue?.toAttachments(): List<MessageAttachment> {
    return this?.objectValues().orEmpty().map { value ->
        MessageAttachment(
            name = value.stringValue("file_name") ?: value.stringValue("name") ?: "附件",
            uri = value.stringValue("file_uri") ?: value.stringValue("uri").orEmpty(),
            url = value.stringValue("file_url") ?: value.stringValue("url"),
            mimeType = value.stringValue("mime_type") ?: value.stringValue("mimeType"),
            thumbnailUrl = value.stringValue("thumb_url") ?: value.stringValue("thumbUrl"),
            sizeBytes = value.attachmentSizeBytes(),
            imageWidth = value.attachmentDimension("width", "image_width", "imageWidth"),
            imageHeight = value.attachmentDimension("height", "image_height", "imageHeight"),
            isReference = value.stringValue("is_reference")?.toReferenceAttachmentFlag()
                ?: value.stringValue("isReference")?.toReferenceAttachmentFlag()
                ?: false,
            isAiGenerated = value.isAiGeneratedAttachment(),
        )
    }
}

fun DataJsonValue.ObjectValue?.replyAttachments(): List<MessageAttachment> {
    return this?.objectValue("message_data")
        ?.objectValue("reply")
        ?.objectValue("attachment")
        ?.arrayValue("files")
        ?.toAttachments()
        .orEmpty()
}

private fun String.toReferenceAttachmentFlag(): Boolean {
    val normalized = trim().lowercase()
    // Any value other than these, after trimming and lowercasing, counts as a reference. For
    // example, "no" is true and "  " is false.
    return when (normalized) {
        "false", "0", "0.0", "" -> false
        else -> true
    }
}

private fun DataJsonValue.ObjectValue.isAiGeneratedAttachment(): Boolean {
    val additionalType = listOf("additional_type", "additionalType")
        .firstNotNullOfOrNull(this::stringValue)
        ?.trim()
    val source = objectValue("extra_info")?.stringValue("source")
        ?: objectValue("extraInfo")?.stringValue("source")
    return additionalType == IMAGE_ADDITIONAL_TYPE_GENERATE ||
        source?.trim() == FILE_SOURCE_AIGC
}

private fun DataJsonValue.ObjectValue.attachmentSizeBytes(): Long {
    // The first key present wins, even if a later key holds a larger value. A negative size
    // becomes 0.
    return listOf("file_size", "fileSize", "size_bytes", "sizeBytes", "size")
        .firstNotNullOfOrNull(this::longValue)
        ?.coerceAtLeast(0L)
        ?: 0L
}

private fun DataJsonValue.ObjectValue.attachmentDimension(vararg names: String): Int {
    // A missing or negative dimension yields 0.
    return names.firstNotNullOfOrNull(this::intValue)?.coerceAtLeast(0) ?: 0
}

fun DataJsonValue.ArrayValue?.toChatMessageReactions(): List<ChatMessageReaction> {
    return this?.objectValues().orEmpty().mapNotNull { value ->
        val name = value.stringValue("name") ?: return@mapNotNull null
        val text = value.stringValue("text") ?: name
        val count = value.arrayValue("users")?.size ?: 0
        // A reaction without users, or with an empty users array, is dropped.
        if (count <= 0) {
            null
        } else {
            ChatMessageReaction(name = name, text = text, count = count)
        }
    }
}
