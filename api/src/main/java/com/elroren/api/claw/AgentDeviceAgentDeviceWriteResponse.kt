/*
 * Wraps the reply to a device write: a nested data object, a numeric code and a message, converted
 * to and from BamValue under matching keys.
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
 * AgentDeviceAgentDeviceWriteResponse
 */
data class AgentDeviceAgentDeviceWriteResponse(
    val data: AgentDeviceAgentDeviceWriteData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to data.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentDeviceAgentDeviceWriteResponse? {
            if (json == null) return null
            // The data key's object is handed to AgentDeviceAgentDeviceWriteData.fromJson. code is
            // held as a Double, so an integer code such as 0 comes back as 0.0.
            return AgentDeviceAgentDeviceWriteResponse(
                data = json.fields["data"].readObject { AgentDeviceAgentDeviceWriteData.fromJson(it) },
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
