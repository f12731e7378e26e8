/*
 * Maps the list-messages response (a numeric code, message text and a page of messages) to and
 * from a BamValue object; the data field is parsed by MessageListMessageData.fromJson, which also
 * parses its message list.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Response body for list messages
 */
data class MessageListMessageResponse(
    /**
 * The response code
 */
val code: Double? = null,
    /**
 * Response message
 */
val msg: String? = null,
    /**
 * Data of list messages
 */
val data: MessageListMessageData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )
    companion object {
        // Returns null for a null json; the three reads are positional and follow the constructor
        // order code, msg, data.
        fun fromJson(json: BamValue.ObjectValue?): MessageListMessageResponse? = json?.let {
            MessageListMessageResponse(
                readDouble(it.fields["code"]),
            readString(it.fields["msg"]),
            readObject(it.fields["data"]) { MessageListMessageData.fromJson(it) }
            )
        }
    }
}
