/*
 * Holds a device id and its full-access status and converts them to and from a BamValue object.
 * The wire key is snake_case device_id while the property is deviceId. Status parsing goes to
 * DesktopFullAccessStatus.fromJson, which receives the raw field directly rather than through
 * readObject.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DesktopGetFullAccessData(
    val deviceId: String? = null,
    val status: DesktopFullAccessStatus? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: ObjectValue?): DesktopGetFullAccessData? {
            if (json == null) return null
            return DesktopGetFullAccessData(
                deviceId =
                    readString(
                        json.fields["device_id"],
                    ),
                status =
                    DesktopFullAccessStatus.fromJson(
                        json.fields["status"],
                    ),
            )
        }
    }

    override fun toJson(): ObjectValue =
        bamObject(
            "device_id" to bamValueOrNull(deviceId),
            "status" to bamValueOrNull(status),
        )
}
