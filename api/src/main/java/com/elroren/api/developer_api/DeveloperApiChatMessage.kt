/*
 * Maps one chat message between this Kotlin data class and a BamValue JSON object whose keys are
 * the snake_case forms of the property names. toJson writes every property under its key. fromJson
 * reads each key back into the matching property. Nested objects and list elements are handed to
 * their own types' fromJson and bamValueOrNull helpers. A reply is another
 * DeveloperApiChatMessage, so both directions recurse into replyMessage.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/** Chat Message */
data class DeveloperApiChatMessage(
    /** Role of a conversation message */
    val role: String? = null,
    val type: String? = null,
    val content: String? = null,
    val contentType: String? = null,
    val messageId: String? = null,
    /** ID of the message to which this message replied, if any. */
    val replyId: String? = null,
    /** Conversation section ID. */
    val sectionId: String? = null,
    val extraInfo: DeveloperApiExtraInfo? = null,
    /** Message generation status. */
    val status: String? = null,
    val brokenPos: Double? = null,
    /** The sender ID of the message. */
    val senderId: String? = null,
    /** Mentioned user information. */
    val mentionList: List<DeveloperApiMsgParticipantInfo>? = null,
    /** The creation time of the message, serialized as an int64 number. */
    val contentTime: String? = null,
    /** The index of the message in the conversation. */
    val messageIndex: String? = null,
    val source: Double? = null,
    val replyMessage: DeveloperApiChatMessage? = null,
    val requiredAction: DeveloperApiRequiredAction? = null,
    val metaInfos: List<DeveloperApiChatMessageMetaInfo>? = null,
    /** 卡片消息状态 */
    val cardStatus: Map<String, BamValue>? = null,
    val reasoningContent: String? = null
) : BamJsonSerializable {
    /**
     * Each property goes under a snake_case key, e.g. contentType under "content_type", and these
     * keys must match the ones fromJson reads for a round trip to work. Only contentTime uses
     * bamInt64NumberOrNull, so its String value is written as an int64 number and not as text.
     * Every other field, including nested objects, lists and the cardStatus map, goes through
     * bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "role" to role.bamValueOrNull(),
        "type" to type.bamValueOrNull(),
        "content" to content.bamValueOrNull(),
        "content_type" to contentType.bamValueOrNull(),
        "message_id" to messageId.bamValueOrNull(),
        "reply_id" to replyId.bamValueOrNull(),
        "section_id" to sectionId.bamValueOrNull(),
        "extra_info" to extraInfo.bamValueOrNull(),
        "status" to status.bamValueOrNull(),
        "broken_pos" to brokenPos.bamValueOrNull(),
        "sender_id" to senderId.bamValueOrNull(),
        "mention_list" to mentionList.bamValueOrNull(),
        "content_time" to contentTime.bamInt64NumberOrNull(),
        "message_index" to messageIndex.bamValueOrNull(),
        "source" to source.bamValueOrNull(),
        "reply_message" to replyMessage.bamValueOrNull(),
        "required_action" to requiredAction.bamValueOrNull(),
        "meta_infos" to metaInfos.bamValueOrNull(),
        "card_status" to cardStatus.bamValueOrNull(),
        "reasoning_content" to reasoningContent.bamValueOrNull()
    )

    /**
     * Holds the parsing entry point, so a message can be built from JSON without an existing
     * instance.
     */
    companion object {
        // Each key is looked up on its own in json.fields, and a Map lookup yields null for an
        // absent key. Each read helper therefore receives a nullable value, and no field depends
        // on another being present.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiChatMessage? {
            // A null object gives a null message, which lets the recursive replyMessage read pass
            // through whatever readObject supplies.
            if (json == null) {
                return null
            }
            // contentTime is read with readInt64, which mirrors the int64 number toJson writes.
            // brokenPos and source are read as doubles. mentionList and metaInfos parse each
            // element through readObject and then the element type's fromJson. cardStatus keeps
            // the raw BamValue map from readJsonObject. replyMessage calls this same function, so
            // parsing goes as deep as the input nests replies.
            return DeveloperApiChatMessage(
                role = json.fields["role"].readString(),
                type = json.fields["type"].readString(),
                content = json.fields["content"].readString(),
                contentType = json.fields["content_type"].readString(),
                messageId = json.fields["message_id"].readString(),
                replyId = json.fields["reply_id"].readString(),
                sectionId = json.fields["section_id"].readString(),
                extraInfo = json.fields["extra_info"].readObject { DeveloperApiExtraInfo.fromJson(it) },
                status = json.fields["status"].readString(),
                brokenPos = json.fields["broken_pos"].readDouble(),
                senderId = json.fields["sender_id"].readString(),
                mentionList = json.fields["mention_list"].readList { value -> value.readObject { DeveloperApiMsgParticipantInfo.fromJson(it) } },
                contentTime = json.fields["content_time"].readInt64(),
                messageIndex = json.fields["message_index"].readString(),
                source = json.fields["source"].readDouble(),
                replyMessage = json.fields["reply_message"].readObject { DeveloperApiChatMessage.fromJson(it) },
                requiredAction = json.fields["required_action"].readObject { DeveloperApiRequiredAction.fromJson(it) },
                metaInfos = json.fields["meta_infos"].readList { value -> value.readObject { DeveloperApiChatMessageMetaInfo.fromJson(it) } },
                cardStatus = json.fields["card_status"].readJsonObject(),
                reasoningContent = json.fields["reasoning_content"].readString()
            )
        }
    }
}
