/*
 * Maps a conversation-changed event detail between the BamValue object tree and a Kotlin data
 * class, with snake_case keys on the wire and camelCase properties in code. toJson and fromJson
 * use the same eight keys, so renaming a key on one side alone breaks the round trip.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * fromDevice, ackAt, unreadCount and conversationUnreadCount are typed String but travel as 64-bit
 * integers: readInt64 reads them and bamInt64NumberOrNull writes them. The other four are plain
 * strings or a boolean.
 */
data class ServerConversationChangedDetail(
    val fromDevice: String? = null,
    val type: String? = null,
    val ackAt: String? = null,
    val isDefault: Boolean? = null,
    val newDefaultConversationId: String? = null,
    val conversationId: String? = null,
    val unreadCount: String? = null,
    val conversationUnreadCount: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "from_device" to bamInt64NumberOrNull(this.fromDevice),
        "type" to bamValueOrNull(this.type),
        "ack_at" to bamInt64NumberOrNull(this.ackAt),
        "is_default" to bamValueOrNull(this.isDefault),
        "new_default_conversation_id" to bamValueOrNull(this.newDefaultConversationId),
        "conversation_id" to bamValueOrNull(this.conversationId),
        "unread_count" to bamInt64NumberOrNull(this.unreadCount),
        "conversation_unread_count" to bamInt64NumberOrNull(this.conversationUnreadCount),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ServerConversationChangedDetail? {
            // A null object yields a null detail, not one with every field null; a missing key
            // hands null to its reader.
            if (json == null) return null
            return ServerConversationChangedDetail(
                fromDevice = json.fields["from_device"].readInt64(),
                type = json.fields["type"].readString(),
                ackAt = json.fields["ack_at"].readInt64(),
                isDefault = json.fields["is_default"].readBoolean(),
                newDefaultConversationId = json.fields["new_default_conversation_id"].readString(),
                conversationId = json.fields["conversation_id"].readString(),
                unreadCount = json.fields["unread_count"].readInt64(),
                conversationUnreadCount = json.fields["conversation_unread_count"].readInt64(),
            )
        }
    }
}
