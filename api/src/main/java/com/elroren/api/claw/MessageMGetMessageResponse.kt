/*
 * Models a reply with a numeric code, a message string and a nested MessageMGetMessageData
 * payload. fromJson reads each key with a typed helper and passes "data" on to
 * MessageMGetMessageData.fromJson. toJson passes every field through bamValueOrNull.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class MessageMGetMessageResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: MessageMGetMessageData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MessageMGetMessageResponse? {
            val obj = json ?: return null
            return MessageMGetMessageResponse(
                code = readDouble(obj.fields["code"]),
                msg = readString(obj.fields["msg"]),
                data = readObject(obj.fields["data"]) { value -> MessageMGetMessageData.fromJson(value) },
            )
        }
    }
}
