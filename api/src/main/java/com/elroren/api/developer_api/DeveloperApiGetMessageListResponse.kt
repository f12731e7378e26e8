/*
 * Converts a message-list reply to and from a BamValue object tree. toJson writes each property
 * under a snake_case key, and the companion fromJson reads the same keys back, so renaming a key
 * means changing both methods. Nested chat messages are built by DeveloperApiChatMessage.fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable with a null default, so the constructor accepts any subset of fields.
 * The reply keeps both cursor/hasmore and nextCursor/nextHasMore, each pair under its own keys.
 */
data class DeveloperApiGetMessageListResponse(
    val messageList: List<DeveloperApiChatMessage>? = null,
    val cursor: String? = null,
    val hasmore: Boolean? = null,
    val conversationId: String? = null,
    val lastSectionId: String? = null,
    val code: String? = null,
    val msg: String? = null,
    val participantInfoMap: Map<String, BamValue>? = null,
    val nextCursor: String? = null,
    val nextHasMore: Boolean? = null,
    val readMessageIndex: String? = null,
    val connectorConversationId: String? = null,
) : BamJsonSerializable {
    /**
     * code is a String property, but it goes out through bamInt64NumberOrNull rather than
     * bamValueOrNull like the other eleven properties, so its JSON form depends on that helper.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "message_list" to bamValueOrNull(messageList),
            "cursor" to bamValueOrNull(cursor),
            "hasmore" to bamValueOrNull(hasmore),
            "conversation_id" to bamValueOrNull(conversationId),
            "last_section_id" to bamValueOrNull(lastSectionId),
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "participant_info_map" to bamValueOrNull(participantInfoMap),
            "next_cursor" to bamValueOrNull(nextCursor),
            "next_has_more" to bamValueOrNull(nextHasMore),
            "read_message_index" to bamValueOrNull(readMessageIndex),
            "connector_conversation_id" to bamValueOrNull(connectorConversationId),
        )
    }
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetMessageListResponse? {
            // A null input gives a null result. Any non-null object, even an empty one, still
            // reaches the constructor, with each property read on its own from value.fields.
            val value = json ?: return null
            // message_list is decoded in two layers: readList walks the elements, and readObject
            // passes each one to DeveloperApiChatMessage.fromJson. code is read back through
            // readInt64 to mirror how toJson writes it.
            return DeveloperApiGetMessageListResponse(
                messageList = readList(value.fields["message_list"]) { element -> readObject(element) { child -> DeveloperApiChatMessage.fromJson(child) } },
                cursor = readString(value.fields["cursor"]),
                hasmore = readBoolean(value.fields["hasmore"]),
                conversationId = readString(value.fields["conversation_id"]),
                lastSectionId = readString(value.fields["last_section_id"]),
                code = readInt64(value.fields["code"]),
                msg = readString(value.fields["msg"]),
                participantInfoMap = readJsonObject(value.fields["participant_info_map"]),
                nextCursor = readString(value.fields["next_cursor"]),
                nextHasMore = readBoolean(value.fields["next_has_more"]),
                readMessageIndex = readString(value.fields["read_message_index"]),
                connectorConversationId = readString(value.fields["connector_conversation_id"]),
            )
        }
    }
}
