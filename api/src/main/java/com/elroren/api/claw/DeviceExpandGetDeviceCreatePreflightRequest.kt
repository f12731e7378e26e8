/*
 * Carries the input to a device-creation preflight check: device type, device id, enterprise id
 * and an economy-mode flag, each optional. toJson and fromJson use the same four snake_case keys.
 * The device type is decoded by its own DeviceDeviceType.fromJson rather than by a generic read
 * helper.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class DeviceExpandGetDeviceCreatePreflightRequest(
    val cloudDeviceType: DeviceDeviceType? = null,
    val cloudDeviceId: String? = null,
    val enterpriseId: String? = null,
    val supportEconomyMode: Boolean? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "cloud_device_type" to bamValueOrNull(cloudDeviceType),
        "cloud_device_id" to bamValueOrNull(cloudDeviceId),
        "enterprise_id" to bamValueOrNull(enterpriseId),
        "support_economy_mode" to bamValueOrNull(supportEconomyMode)
    )

    companion object {
        // A null json yields a null request instead of an empty one.
        fun fromJson(json: BamValue.ObjectValue?): DeviceExpandGetDeviceCreatePreflightRequest? = json?.let {
            DeviceExpandGetDeviceCreatePreflightRequest(
                cloudDeviceType = DeviceDeviceType.fromJson(json.fields["cloud_device_type"]),
                cloudDeviceId = readString(json.fields["cloud_device_id"]),
                enterpriseId = readString(json.fields["enterprise_id"]),
                supportEconomyMode = readBoolean(json.fields["support_economy_mode"])
            )
        }
    }
}
