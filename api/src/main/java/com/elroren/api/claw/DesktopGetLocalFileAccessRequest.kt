/*
 * Request carrying one device id, mapped between the device_id key of a BamValue object and
 * deviceId.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DesktopGetLocalFileAccessRequest(
    val deviceId: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: ObjectValue?): DesktopGetLocalFileAccessRequest? {
            if (json == null) return null
            return DesktopGetLocalFileAccessRequest(
                deviceId =
                    readString(
                        json.fields["device_id"],
                    ),
            )
        }
    }

    /**
     * Writes only device_id, passing the value through bamValueOrNull even when it is null, under
     * the same key that fromJson reads.
     */
    override fun toJson(): ObjectValue =
        bamObject(
            "device_id" to bamValueOrNull(deviceId),
        )
}
