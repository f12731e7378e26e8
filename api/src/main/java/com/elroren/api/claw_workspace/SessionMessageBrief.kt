/*
 * Holds a brief view of a message inside a member session and converts it to and from a BamValue
 * object keyed by snake_case names. toJson and fromJson share one key per property, so renaming a
 * key in one place needs the same change in the other. The identifier and time fields are Kotlin
 * strings, but they pass through the Int64 helpers in both directions, while the text fields use
 * the plain string helpers. at_members is a nested list of CommonProjectMember objects.
 */
package com.elroren.api.claw_workspace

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
 * 群成员会话内消息
 */
data class SessionMessageBrief(
    val messageId: String? = null,
    val contentPreview: String? = null,
    val senderUserId: String? = null,
    val senderClawId: String? = null,
    val createTime: String? = null,
    val atMembers: List<CommonProjectMember>? = null,
    val senderAccountId: String? = null,
    val senderUserName: String? = null,
    val senderClawName: String? = null,
    val conversationId: String? = null,
) : BamJsonSerializable {
    /**
     * Writes every property under its wire key through the null-aware helpers. The four ID-like
     * and time strings go through bamInt64NumberOrNull rather than bamValueOrNull, and fromJson
     * must read them back with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "message_id" to bamValueOrNull(messageId),
            "content_preview" to bamValueOrNull(contentPreview),
            "sender_user_id" to bamInt64NumberOrNull(senderUserId),
            "sender_claw_id" to bamInt64NumberOrNull(senderClawId),
            "create_time" to bamInt64NumberOrNull(createTime),
            "at_members" to bamValueOrNull(atMembers),
            "sender_account_id" to bamInt64NumberOrNull(senderAccountId),
            "sender_user_name" to bamValueOrNull(senderUserName),
            "sender_claw_name" to bamValueOrNull(senderClawName),
            "conversation_id" to bamValueOrNull(conversationId)
        )

    companion object {
        // Returns null only when json itself is null; otherwise it builds an instance with each
        // property read from its own key.
        fun fromJson(json: BamValue.ObjectValue?): SessionMessageBrief? =
            json?.let {
                // at_members is read as a list; each item is unwrapped as an object and handed to
                // CommonProjectMember.fromJson.
                SessionMessageBrief(
                    messageId = readString(it.fields["message_id"]),
                    contentPreview = readString(it.fields["content_preview"]),
                    senderUserId = readInt64(it.fields["sender_user_id"]),
                    senderClawId = readInt64(it.fields["sender_claw_id"]),
                    createTime = readInt64(it.fields["create_time"]),
                    atMembers = readList(it.fields["at_members"]) { value -> readObject(value) { obj -> CommonProjectMember.fromJson(obj) }},
                    senderAccountId = readInt64(it.fields["sender_account_id"]),
                    senderUserName = readString(it.fields["sender_user_name"]),
                    senderClawName = readString(it.fields["sender_claw_name"]),
                    conversationId = readString(it.fields["conversation_id"])
                )
            }
    }
}
