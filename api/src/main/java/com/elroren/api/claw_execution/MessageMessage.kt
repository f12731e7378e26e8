/*
 * Holds one chat message and converts it to and from the BamValue object tree used as its JSON
 * form. toJson writes each Kotlin property under a snake_case key, and the companion's fromJson
 * reads those same keys back. A key renamed in one direction must therefore be renamed in the
 * other. Nested parts such as files, members, reactions, cards and plugins are handed to their own
 * conversion helpers. The quoted message is itself a MessageMessage, so both directions recurse as
 * deep as the quote chain goes.
 */
package com.elroren.api.claw_execution

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamMap
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readMap
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable with a null default, so a message can be built from any subset of
 * fields, and equals, hashCode and copy come from the data class.
 */
data class MessageMessage(
    /** 消息 ID */
    val id: String? = null,
    /** 消息来源信息 */
    val source: MessageMessageSource? = null,
    /** 消息内容, 单条消息的具体内容。 */
    val content: String? = null,
    /** 消息中包含的文件列表 */
    val files: List<CommonFile>? = null,
    /** 消息创建时间 */
    val createTime: String? = null,
    /** 日志 ID */
    val logId: String? = null,
    /** 发送消息时传的skill_ids */
    val skillIds: List<String>? = null,
    /** 引用消息ID */
    val referenceMessageId: String? = null,
    /** 引用消息 */
    val referenceMessage: MessageMessage? = null,
    /** 消息发送者 */
    val sender: CommonProjectMember? = null,
    /** @的成员 */
    val atMembers: List<CommonProjectMember>? = null,
    /** 消息的表情符号回应 */
    val reaction: Map<String, CommonReactionInfo>? = null,
    /** 消息类型 */
    val messageType: String? = null,
    /** 消息所属会话 ID */
    val conversationId: String? = null,
    /** 消息的表情反应列表 */
    val reactions: List<MessageMessageReaction>? = null,
    /** 扩展信息 */
    val extra: MessageMessageExtra? = null,
    /** 富媒体内容 */
    val contentV2: String? = null,
    /** 关联的卡片 */
    val referenceCards: List<MessageReferenceCard>? = null,
    /** 引用的插件 */
    val plugins: List<MessagePluginReference>? = null,
) : BamJsonSerializable {
    /**
     * Pairs each wire key with a converted value, and each key here matches one read in fromJson.
     * createTime is a String in Kotlin, yet it is the only field written through
     * bamInt64NumberOrNull and read back with readInt64 rather than the plain string helpers. For
     * the reaction map, the lambda passes each CommonReactionInfo to bamMap unchanged.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "id" to id.bamValueOrNull(),
            "source" to source.bamValueOrNull(),
            "content" to content.bamValueOrNull(),
            "files" to files.bamValueOrNull(),
            "create_time" to createTime.bamInt64NumberOrNull(),
            "log_id" to logId.bamValueOrNull(),
            "skill_ids" to skillIds.bamValueOrNull(),
            "reference_message_id" to referenceMessageId.bamValueOrNull(),
            "reference_message" to referenceMessage.bamValueOrNull(),
            "sender" to sender.bamValueOrNull(),
            "at_members" to atMembers.bamValueOrNull(),
            "reaction" to reaction.bamMap { it },
            "message_type" to messageType.bamValueOrNull(),
            "conversation_id" to conversationId.bamValueOrNull(),
            "reactions" to reactions.bamValueOrNull(),
            "extra" to extra.bamValueOrNull(),
            "content_v2" to contentV2.bamValueOrNull(),
            "reference_cards" to referenceCards.bamValueOrNull(),
            "plugins" to plugins.bamValueOrNull(),
        )

    companion object {
        // Returns null at once for a null input. Otherwise it reads each field by its snake_case
        // key, passing lists, nested objects and the map through readList, readObject and readMap
        // with one lambda per element. The source field is the exception: it is handed straight to
        // MessageMessageSource.fromJson without readObject. reference_message calls this same
        // method.
        fun fromJson(json: BamValue.ObjectValue?): MessageMessage? {
            if (json == null) return null
            // The key lambda returns each key unchanged, so reaction keeps the JSON object's own
            // key strings, and only its values are parsed as CommonReactionInfo.
            return MessageMessage(
                id = readString(json.fields["id"]),
                source = MessageMessageSource.fromJson(json.fields["source"]),
                content = readString(json.fields["content"]),
                files = readList(json.fields["files"]) { value -> readObject(value) { obj -> CommonFile.fromJson(obj) } },
                createTime = readInt64(json.fields["create_time"]),
                logId = readString(json.fields["log_id"]),
                skillIds = readList(json.fields["skill_ids"]) { value -> readString(value) },
                referenceMessageId = readString(json.fields["reference_message_id"]),
                referenceMessage = readObject(json.fields["reference_message"]) { obj -> MessageMessage.fromJson(obj) },
                sender = readObject(json.fields["sender"]) { obj -> CommonProjectMember.fromJson(obj) },
                atMembers = readList(json.fields["at_members"]) { value -> readObject(value) { obj -> CommonProjectMember.fromJson(obj) } },
                reaction = readMap(json.fields["reaction"], { key -> key }) { value -> readObject(value) { obj -> CommonReactionInfo.fromJson(obj) } },
                messageType = readString(json.fields["message_type"]),
                conversationId = readString(json.fields["conversation_id"]),
                reactions = readList(json.fields["reactions"]) { value -> readObject(value) { obj -> MessageMessageReaction.fromJson(obj) } },
                extra = readObject(json.fields["extra"]) { obj -> MessageMessageExtra.fromJson(obj) },
                contentV2 = readString(json.fields["content_v2"]),
                referenceCards = readList(json.fields["reference_cards"]) { value -> readObject(value) { obj -> MessageReferenceCard.fromJson(obj) } },
                plugins = readList(json.fields["plugins"]) { value -> readObject(value) { obj -> MessagePluginReference.fromJson(obj) } },
            )
        }
    }
}
