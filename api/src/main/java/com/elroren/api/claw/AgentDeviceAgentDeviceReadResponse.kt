/*
 * Wraps a device file-read reply: a nested read-data object plus a numeric code and a message.
 * Code and msg are only carried here and are never checked.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AgentDeviceAgentDeviceReadResponse(
    val data: AgentDeviceAgentDeviceReadData? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentDeviceAgentDeviceReadResponse? = json?.let {
            // The nested data object is parsed by AgentDeviceAgentDeviceReadData.fromJson through
            // readObject, so the keys inside it follow that class's names.
            AgentDeviceAgentDeviceReadResponse(
        data = readObject(it.fields["data"]) { value -> AgentDeviceAgentDeviceReadData.fromJson(value) },
        code = readDouble(it.fields["code"]),
        msg = readString(it.fields["msg"]),
    )
        }
    }
}
