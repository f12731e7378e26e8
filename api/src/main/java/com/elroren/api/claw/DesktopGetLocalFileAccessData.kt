/*
 * Pairs a device id with its local-file-access status and converts them to and from a BamValue
 * object. As in the full-access data type, device_id maps to deviceId. Status is parsed by
 * DesktopLocalFileAccessStatus.fromJson directly from the raw field.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DesktopGetLocalFileAccessData(
    val deviceId: String? = null,
    val status: DesktopLocalFileAccessStatus? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: ObjectValue?): DesktopGetLocalFileAccessData? {
            // A null object gives null rather than an empty instance.
            if (json == null) return null
            return DesktopGetLocalFileAccessData(
                deviceId =
                    readString(
                        json.fields["device_id"],
                    ),
                status =
                    DesktopLocalFileAccessStatus.fromJson(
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
