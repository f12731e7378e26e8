/*
 * Holds one device entry, a cloud device ID plus a DeviceDeviceType, and converts it to and from a
 * BamValue object whose keys are the snake_case forms of the property names.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class EnterpriseDeviceClaimDeviceItem(
    val cloudDeviceId: String? = null,

    val cloudDeviceType: DeviceDeviceType? = null,
) : BamJsonSerializable {
    /**
     * Both keys are always emitted, and each value is passed through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "cloud_device_id" to bamValueOrNull(cloudDeviceId),
        "cloud_device_type" to bamValueOrNull(cloudDeviceType),
    )

    companion object {
        // A null input gives null; the raw type field is handed to DeviceDeviceType.fromJson to
        // decode.
        fun fromJson(json: BamValue.ObjectValue?): EnterpriseDeviceClaimDeviceItem? = json?.let {
            EnterpriseDeviceClaimDeviceItem(
                    cloudDeviceId = readString(it.fields["cloud_device_id"]),
                    cloudDeviceType = DeviceDeviceType.fromJson(it.fields["cloud_device_type"]),
            )
        }
    }
}
