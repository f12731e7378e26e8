/*
 * Models a message-list reply: a numeric code, a message text and a nested data object, mapped to
 * and from a BAM object under the keys code, msg and data.
 */
package com.elroren.api.claw_execution

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class MessageListMessageResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: MessageListMessageData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // A null object yields null. The nested data field is decoded by readObject, which passes
        // it to MessageListMessageData.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): MessageListMessageResponse? = json?.let {
            MessageListMessageResponse(
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readObject(it.fields["data"]) { value -> MessageListMessageData.fromJson(value) },
            )
        }
    }
}
