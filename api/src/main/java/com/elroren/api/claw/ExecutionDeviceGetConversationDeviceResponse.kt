/*
 * Models the reply to the get-conversation-device call as a code, a message and a data payload,
 * written under the keys code, msg and data.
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
 * code is a Double to match readDouble, so an integer code such as 200 arrives as 200.0.
 */
data class ExecutionDeviceGetConversationDeviceResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: ExecutionDeviceGetConversationDeviceData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ExecutionDeviceGetConversationDeviceResponse? {
            if (json == null) return null
            // Each field is read from its own key. data goes through readObject and then the data
            // parser, which in turn nests the device info parser.
            return ExecutionDeviceGetConversationDeviceResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { ExecutionDeviceGetConversationDeviceData.fromJson(it) }
            )
        }
    }
}
