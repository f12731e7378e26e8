/*
 * Holds the message id carried in the data field of MessageCopyMessageResponse and converts it to
 * and from a one-key JSON object.
 */
package com.elroren.api.claw_listening

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class MessageCopyMessageData(
    val messageId: String? = null,
) : BamJsonSerializable {

    /**
     * Unlike the target ids in the request, message_id is written and read as a plain string.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "message_id" to messageId.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MessageCopyMessageData? {
            if (json == null) return null
            return MessageCopyMessageData(
                messageId = json.fields["message_id"].readString(),
            )
        }

    }
}
