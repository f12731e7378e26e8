/*
 * Models one message in a session composer and converts it to and from a BamValue object keyed by
 * snake_case names. toJson and fromJson use the same six keys, so an object written by one can be
 * read back by the other. sender_claw_id and created_at are held as Strings but go through the
 * Int64 helpers in both directions. The other four fields use the plain value and string helpers.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class SessionComposerMessage(
    val messageId: String? = null,
    val messageType: String? = null,
    val contentV2: String? = null,
    val senderClawId: String? = null,
    val createdAt: String? = null,
    val senderClawName: String? = null,
) : BamJsonSerializable {
    /**
     * Each key here must match the one read in fromJson, or that field will not survive a round
     * trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "message_id" to messageId.bamValueOrNull(),
        "message_type" to messageType.bamValueOrNull(),
        "content_v2" to contentV2.bamValueOrNull(),
        "sender_claw_id" to senderClawId.bamInt64NumberOrNull(),
        "created_at" to createdAt.bamInt64NumberOrNull(),
        "sender_claw_name" to senderClawName.bamValueOrNull(),
    )

    companion object {
        // Returns null when no object is given; otherwise each property is read from its own key.
        fun fromJson(json: BamValue.ObjectValue?): SessionComposerMessage? = json?.let {
            SessionComposerMessage(
                messageId = it.fields["message_id"].readString(),
                messageType = it.fields["message_type"].readString(),
                contentV2 = it.fields["content_v2"].readString(),
                senderClawId = it.fields["sender_claw_id"].readInt64(),
                createdAt = it.fields["created_at"].readInt64(),
                senderClawName = it.fields["sender_claw_name"].readString(),
            )
        }
    }
}
