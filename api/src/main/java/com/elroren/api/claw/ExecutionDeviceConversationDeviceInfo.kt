/*
 * Holds the device type and device id for a conversation and converts them to and from a BamValue
 * object with the keys device_type and device_id.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ExecutionDeviceConversationDeviceInfo(
    val deviceType: ExecutionDeviceConversationDeviceType? = null,
    val deviceId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "device_type" to bamValueOrNull(deviceType),
        "device_id" to bamValueOrNull(deviceId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ExecutionDeviceConversationDeviceInfo? {
            // A null object gives null, not an instance with empty fields.
            if (json == null) return null
            return ExecutionDeviceConversationDeviceInfo(
                deviceType = ExecutionDeviceConversationDeviceType.fromJson(json.fields["device_type"]),
                deviceId = readString(json.fields["device_id"])
            )
        }
    }
}
