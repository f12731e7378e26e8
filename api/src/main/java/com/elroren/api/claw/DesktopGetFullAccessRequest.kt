/*
 * Request body carrying only a device id, read from and written to the device_id key of a BamValue
 * object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DesktopGetFullAccessRequest(
    val deviceId: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: ObjectValue?): DesktopGetFullAccessRequest? {
            // Null input gives null; otherwise an instance is always built, even when device_id is
            // absent.
            if (json == null) return null
            return DesktopGetFullAccessRequest(
                deviceId =
                    readString(
                        json.fields["device_id"],
                    ),
            )
        }
    }

    override fun toJson(): ObjectValue =
        bamObject(
            "device_id" to bamValueOrNull(deviceId),
        )
}
