/*
 * Holds the reply to a copy-message call, a numeric code, a message and a nested
 * MessageCopyMessageData, and converts it to and from a JSON object.
 */
package com.elroren.api.claw_listening

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class MessageCopyMessageResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: MessageCopyMessageData? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MessageCopyMessageResponse? {
            if (json == null) return null
            // The nested data object is decoded by MessageCopyMessageData.fromJson, so both
            // classes must agree on its keys.
            return MessageCopyMessageResponse(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject(MessageCopyMessageData::fromJson),
            )
        }

    }
}
