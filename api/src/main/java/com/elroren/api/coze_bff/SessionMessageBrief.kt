/*
 * Summary of one session message covering ids, preview text, sender names, creation time and
 * mentioned members, converted to and from a JSON object. toJson and fromJson use the same ten
 * snake_case keys. Every property defaults to null, and a null input to fromJson yields null
 * rather than an empty brief.
 */
package com.elroren.api.coze_bff

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class SessionMessageBrief(
    public val messageId: String? = null,
    public val contentPreview: String? = null,
    public val senderUserId: String? = null,
    public val senderClawId: String? = null,
    public val createTime: String? = null,
    public val atMembers: List<CommonProjectMember>? = null,
    public val senderAccountId: String? = null,
    public val senderUserName: String? = null,
    public val senderClawName: String? = null,
    public val conversationId: String? = null,
) : BamJsonSerializable {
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

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): SessionMessageBrief? = json?.let {
            SessionMessageBrief(
                messageId = it.fields["message_id"].readString(),
                contentPreview = it.fields["content_preview"].readString(),
                senderUserId = it.fields["sender_user_id"].readInt64(),
                senderClawId = it.fields["sender_claw_id"].readInt64(),
                createTime = it.fields["create_time"].readInt64(),
                atMembers = it.fields["at_members"].readList { value -> value.readObject { child -> CommonProjectMember.fromJson(child) } },
                senderAccountId = it.fields["sender_account_id"].readInt64(),
                senderUserName = it.fields["sender_user_name"].readString(),
                senderClawName = it.fields["sender_claw_name"].readString(),
                conversationId = it.fields["conversation_id"].readString(),
            )
        }
    }
}
