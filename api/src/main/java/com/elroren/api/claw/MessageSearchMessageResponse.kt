/*
 * Models the reply to a message search as a numeric code, a message string and a nested data
 * payload. fromJson hands the payload to MessageSearchMessageData.fromJson, which then decodes
 * each message. Parsing therefore runs from response to data to message.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class MessageSearchMessageResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: MessageSearchMessageData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MessageSearchMessageResponse? {
            if (json == null) {
                return null
            }
            return MessageSearchMessageResponse(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { MessageSearchMessageData.fromJson(it) }
            )
        }
    }
}
