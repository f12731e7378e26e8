/*
 * Models a device with a name, an operating system and a status, all nullable strings, and
 * converts it to and from a BamValue object under the keys device_name, os and status.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AgentDeviceAgentDeviceItem(
    val deviceName: String? = null,
    val os: String? = null,
    val status: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "device_name" to bamValueOrNull(deviceName),
        "os" to bamValueOrNull(os),
        "status" to bamValueOrNull(status)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentDeviceAgentDeviceItem? {
            // Null input gives a null item; otherwise each key is read into the matching
            // constructor argument, in the order the properties are declared.
            if (json == null) return null
            return AgentDeviceAgentDeviceItem(
        readString(json.fields["device_name"]),
        readString(json.fields["os"]),
        readString(json.fields["status"])
            )
        }
    }
}
