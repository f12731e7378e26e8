/*
 * Describes one online device by four optional text fields (type, id, name and OS name) and maps
 * them to and from a JSON object with snake_case keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ExecutionDeviceOnlineDeviceItem(val deviceType: String? = null, val deviceId: String? = null, val deviceName: String? = null, val osName: String? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "device_type" to bamValueOrNull(deviceType),
        "device_id" to bamValueOrNull(deviceId),
        "device_name" to bamValueOrNull(deviceName),
        "os_name" to bamValueOrNull(osName),
    )

    companion object {
        // Fields are looked up by key, so their order in the JSON does not matter. The constructor
        // arguments must still follow declaration order, because all four are Strings and a swap
        // would compile without error.
        fun fromJson(json: BamValue.ObjectValue?): ExecutionDeviceOnlineDeviceItem? =
            if (json == null) null else ExecutionDeviceOnlineDeviceItem(
                readString(json.fields["device_type"]),
                readString(json.fields["device_id"]),
                readString(json.fields["device_name"]),
                readString(json.fields["os_name"]),
            )
    }
}
