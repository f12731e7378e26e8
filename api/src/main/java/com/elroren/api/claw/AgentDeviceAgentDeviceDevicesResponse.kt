/*
 * Models the reply to a devices query: a nested data object plus a numeric code and a message.
 * toJson nests the data object's own serialization, and fromJson passes the "data" field through
 * readObject to AgentDeviceAgentDeviceDevicesData.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AgentDeviceAgentDeviceDevicesResponse(
    val data: AgentDeviceAgentDeviceDevicesData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(this.data),
        "code" to bamValueOrNull(this.code),
        "msg" to bamValueOrNull(this.msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentDeviceAgentDeviceDevicesResponse? {
            if (json == null) {
                return null
            }
            return AgentDeviceAgentDeviceDevicesResponse(
                readObject(json.fields["data"]) { value -> AgentDeviceAgentDeviceDevicesData.fromJson(value) },
                readDouble(json.fields["code"]),
                readString(json.fields["msg"]),
            )
        }
    }
}
