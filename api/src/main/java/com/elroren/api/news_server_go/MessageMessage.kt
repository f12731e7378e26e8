/*
 * Describes one inbox message: its id, creation time as text, type and subtype enums, an optional
 * comment payload, a read flag, the sending user and an extra string. toJson writes each property
 * under its snake_case wire key. fromJson reads those keys back, passing nested objects to
 * MessageCommentMessage.fromJson and UserUserBaseInfo.fromJson, and the two enum fields to their
 * enum decoders.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject
import com.elroren.api.readString

data class MessageMessage(
    val id: String? = null,
    val createTime: String? = null,
    val type: MessageMessageType? = null,
    val subType: MessageMessageSubType? = null,
    val commentMessage: MessageCommentMessage? = null,
    val hasRead: Boolean? = null,
    val fromUser: UserUserBaseInfo? = null,
    val extra: String? = null
) : BamJsonSerializable {
    /**
     * These keys must stay in step with the ones fromJson reads. For example, createTime is
     * written as create_time and read back from create_time.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "create_time" to bamValueOrNull(createTime),
        "type" to bamValueOrNull(type),
        "sub_type" to bamValueOrNull(subType),
        "comment_message" to bamValueOrNull(commentMessage),
        "has_read" to bamValueOrNull(hasRead),
        "from_user" to bamValueOrNull(fromUser),
        "extra" to bamValueOrNull(extra),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MessageMessage? {
            if (json == null) return null
            // type and subType are decoded by comparing wire text with the enum entries. An
            // unrecognised number leaves only that property null, and the other fields still load.
            return MessageMessage(
                id = readString(json.fields["id"]),
                createTime = readString(json.fields["create_time"]),
                type = MessageMessageType.fromJson(json.fields["type"]),
                subType = MessageMessageSubType.fromJson(json.fields["sub_type"]),
                commentMessage = readObject(json.fields["comment_message"]) { MessageCommentMessage.fromJson(it) },
                hasRead = readBoolean(json.fields["has_read"]),
                fromUser = readObject(json.fields["from_user"]) { UserUserBaseInfo.fromJson(it) },
                extra = readString(json.fields["extra"]),
            )
        }
    }
}
