/*
 * Wraps an optional list of device items in a JSON object under the "devices" key. toJson emits
 * the list through bamValueOrNull, and fromJson rebuilds each entry with
 * AgentDeviceAgentDeviceItem.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class AgentDeviceAgentDeviceDevicesData(
    val devices: List<AgentDeviceAgentDeviceItem>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "devices" to bamValueOrNull(this.devices),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentDeviceAgentDeviceDevicesData? {
            if (json == null) {
                return null
            }
            return AgentDeviceAgentDeviceDevicesData(
                readList(json.fields["devices"]) { value -> readObject(value) { item -> AgentDeviceAgentDeviceItem.fromJson(item) } },
            )
        }
    }
}
