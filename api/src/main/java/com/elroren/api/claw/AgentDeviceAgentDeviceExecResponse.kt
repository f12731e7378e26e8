/*
 * Wraps the outcome of an exec call as data, code and msg and converts it to and from the BamValue
 * object form. The nested data object is decoded by AgentDeviceAgentDeviceExecData.fromJson and
 * written through bamValueOrNull.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AgentDeviceAgentDeviceExecResponse(
    val data: AgentDeviceAgentDeviceExecData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentDeviceAgentDeviceExecResponse? {
            // A missing object yields null, not a response with empty fields.
            if (json == null) {
                return null
            }
            // code is read as a Double, so an integer status like 200 is held as 200.0.
            return AgentDeviceAgentDeviceExecResponse(
                readObject(json.fields["data"]) { AgentDeviceAgentDeviceExecData.fromJson(it) },
                readDouble(json.fields["code"]),
                readString(json.fields["msg"]),
            )
        }
    }
}
