/*
 * Models the reply to a conversation device update. It carries only an optional numeric code and
 * message and converts them to and from a JSON object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ExecutionDeviceUpdateConversationDeviceResponse(val code: Double? = null, val msg: String? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        // Returns null for a null object. Otherwise code goes through readDouble, so it is held as
        // a Double rather than an integer type.
        fun fromJson(json: BamValue.ObjectValue?): ExecutionDeviceUpdateConversationDeviceResponse? =
            if (json == null) null else ExecutionDeviceUpdateConversationDeviceResponse(
                readDouble(json.fields["code"]),
                readString(json.fields["msg"]),
            )
    }
}
