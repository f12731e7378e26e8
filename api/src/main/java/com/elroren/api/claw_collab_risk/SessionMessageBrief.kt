/*
 * Summarizes one message and converts it to and from a BamValue object. The summary holds the
 * message id, preview text, sender ids and names, creation time, mentioned members and
 * conversation. sender_user_id, sender_claw_id, sender_account_id and create_time are held as
 * Strings but travel as 64-bit numbers: toJson writes them with bamInt64NumberOrNull and fromJson
 * reads them with readInt64. The remaining text fields use the plain string helpers. Each
 * at_members entry goes through CommonProjectMember.fromJson.
 */
package com.elroren.api.claw_collab_risk

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class SessionMessageBrief (
    val messageId: String? = null,
    val contentPreview: String? = null,
    val senderUserId: String? = null,
    val senderClawId: String? = null,
    val createTime: String? = null,
    val atMembers: List<CommonProjectMember>? = null,
    val senderAccountId: String? = null,
    val senderUserName: String? = null,
    val senderClawName: String? = null,
    val conversationId: String? = null
) : BamJsonSerializable {
    /**
     * Unlike SessionMessageAt, which writes create_time as a string, this class writes create_time
     * as a 64-bit number. message_id and conversation_id stay strings.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "message_id" to messageId.bamValueOrNull(),
        "content_preview" to contentPreview.bamValueOrNull(),
        "sender_user_id" to senderUserId.bamInt64NumberOrNull(),
        "sender_claw_id" to senderClawId.bamInt64NumberOrNull(),
        "create_time" to createTime.bamInt64NumberOrNull(),
        "at_members" to atMembers.bamValueOrNull(),
        "sender_account_id" to senderAccountId.bamInt64NumberOrNull(),
        "sender_user_name" to senderUserName.bamValueOrNull(),
        "sender_claw_name" to senderClawName.bamValueOrNull(),
        "conversation_id" to conversationId.bamValueOrNull()
    )

    companion object {
        // A null object yields null. Otherwise each field is read by the same key that toJson
        // writes.
        fun fromJson(json: BamValue.ObjectValue?): SessionMessageBrief? = json?.let {
            SessionMessageBrief(
                messageId = readString(it.fields["message_id"]),
                contentPreview = readString(it.fields["content_preview"]),
                senderUserId = readInt64(it.fields["sender_user_id"]),
                senderClawId = readInt64(it.fields["sender_claw_id"]),
                createTime = readInt64(it.fields["create_time"]),
                atMembers = readList(it.fields["at_members"]) { value -> readObject(value) { member -> CommonProjectMember.fromJson(member) } },
                senderAccountId = readInt64(it.fields["sender_account_id"]),
                senderUserName = readString(it.fields["sender_user_name"]),
                senderClawName = readString(it.fields["sender_claw_name"]),
                conversationId = readString(it.fields["conversation_id"])
            )
        }
    }
}
