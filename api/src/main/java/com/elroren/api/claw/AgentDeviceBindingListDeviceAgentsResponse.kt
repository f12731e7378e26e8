/*
 * Models the reply to the agent listing as a numeric code, a message and a nested data object. Its
 * JSON writing and reading mirror each other key by key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AgentDeviceBindingListDeviceAgentsResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: AgentDeviceBindingListDeviceAgentsData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentDeviceBindingListDeviceAgentsResponse? = json?.let {
            AgentDeviceBindingListDeviceAgentsResponse(
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readObject(it.fields["data"]) { value -> AgentDeviceBindingListDeviceAgentsData.fromJson(value) }
            )
        }
    }
}
