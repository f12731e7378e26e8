/*
 * Models the body of a chat send: text, attachments, skills, mentions, quoted messages and cards,
 * plugins, video and quick-reply options, and device details. toJson writes each property under a
 * snake_case key, and fromJson reads the same keys back, so the two key lists must stay in step
 * for a round trip to keep every field. fromJson builds nested values by calling each type's own
 * fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so callers set only the fields a given send needs.
 */
data class MessageChatRequest(
    val sessionId: String? = null,
    val content: String? = null,
    val files: List<CommonFile>? = null,
    val skillIds: List<String>? = null,
    val referenceMessageId: String? = null,
    val atMembers: List<CommonProjectMember>? = null,
    val conversationId: String? = null,
    val videoOption: MessageVideoOption? = null,
    val quickReply: MessageQuickReplyInfo? = null,
    val meetingId: String? = null,
    val referenceCards: List<MessageReferenceCard>? = null,
    val plugins: List<MessagePluginReference>? = null,
    val followUpBehavior: String? = null,
    val deviceInfo: MessageDeviceInfo? = null
) : BamJsonSerializable {
    /**
     * sessionId and meetingId are Strings in Kotlin, but here they go through bamInt64NumberOrNull
     * instead of bamValueOrNull, and fromJson reads them with readInt64, so in the JSON they are
     * handled as 64-bit integers.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "session_id" to bamInt64NumberOrNull(sessionId),
        "content" to bamValueOrNull(content),
        "files" to bamValueOrNull(files),
        "skill_ids" to bamValueOrNull(skillIds),
        "reference_message_id" to bamValueOrNull(referenceMessageId),
        "at_members" to bamValueOrNull(atMembers),
        "conversation_id" to bamValueOrNull(conversationId),
        "video_option" to bamValueOrNull(videoOption),
        "quick_reply" to bamValueOrNull(quickReply),
        "meeting_id" to bamInt64NumberOrNull(meetingId),
        "reference_cards" to bamValueOrNull(referenceCards),
        "plugins" to bamValueOrNull(plugins),
        "follow_up_behavior" to bamValueOrNull(followUpBehavior),
        "device_info" to bamValueOrNull(deviceInfo)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MessageChatRequest? {
            // A null object returns null rather than a request with every field null.
            if (json == null) return null
            // List fields are read in two layers: readList walks the array, and readObject passes
            // each element to the element type's fromJson. For example, files becomes a
            // List<CommonFile> and at_members a List<CommonProjectMember>. skill_ids uses
            // readString for each element instead. Single nested objects such as video_option use
            // readObject directly.
            return MessageChatRequest(
                sessionId = readInt64(json.fields["session_id"]),
                content = readString(json.fields["content"]),
                files = readList(json.fields["files"]) { value -> readObject(value) { innerJson -> CommonFile.fromJson(innerJson) } },
                skillIds = readList(json.fields["skill_ids"]) { value -> readString(value) },
                referenceMessageId = readString(json.fields["reference_message_id"]),
                atMembers = readList(json.fields["at_members"]) { value -> readObject(value) { innerJson -> CommonProjectMember.fromJson(innerJson) } },
                conversationId = readString(json.fields["conversation_id"]),
                videoOption = readObject(json.fields["video_option"]) { value -> MessageVideoOption.fromJson(value) },
                quickReply = readObject(json.fields["quick_reply"]) { value -> MessageQuickReplyInfo.fromJson(value) },
                meetingId = readInt64(json.fields["meeting_id"]),
                referenceCards = readList(json.fields["reference_cards"]) { value -> readObject(value) { innerJson -> MessageReferenceCard.fromJson(innerJson) } },
                plugins = readList(json.fields["plugins"]) { value -> readObject(value) { innerJson -> MessagePluginReference.fromJson(innerJson) } },
                followUpBehavior = readString(json.fields["follow_up_behavior"]),
                deviceInfo = readObject(json.fields["device_info"]) { value -> MessageDeviceInfo.fromJson(value) }
            )
        }
    }
}
