/*
 * Holds a single device id and maps it to and from a BamValue object under the device_id key;
 * fromJson returns null only when it is given a null object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeAgentBindingRuntimeDevice(
    val deviceId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "device_id" to bamValueOrNull(deviceId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentBindingRuntimeDevice? {
            if (json == null) return null
            return CozeAgentBindingRuntimeDevice(
                deviceId = readString(json.fields["device_id"]),
            )
        }
    }
}
