/*
 * Holds the data part of an expand-subscribe device reply: a cloud device id plus a spec and a
 * mode. toJson writes each property under a snake_case key, and fromJson reads the same keys back,
 * so both key lists must stay in step for a round trip to keep its values.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeviceExpandSubscribeDeviceData(
    val cloudDeviceId: String? = null,
    val spec: DeviceDeviceSpec? = null,
    val mode: DeviceDeviceMode? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "cloud_device_id" to cloudDeviceId.bamValueOrNull(),
        "spec" to spec.bamValueOrNull(),
        "mode" to mode.bamValueOrNull(),
    )

    companion object {
        // A null object gives a null result, not an instance whose fields are all null.
        fun fromJson(json: BamValue.ObjectValue?): DeviceExpandSubscribeDeviceData? {
            if (json == null) {
                return null
            }
            return DeviceExpandSubscribeDeviceData(
                cloudDeviceId = json.fields["cloud_device_id"].readString(),
                spec = DeviceDeviceSpec.fromJson(json.fields["spec"]),
                mode = DeviceDeviceMode.fromJson(json.fields["mode"]),
            )
        }
    }
}
