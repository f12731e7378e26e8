/*
 * Holds the subscription result of cloud device ID, spec and mode, and converts it to and from a
 * JSON object.
 */
package com.elroren.api.claw_device_action

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeviceExpandSubscribeDeviceData(
    /** cloud device ID */
    val cloudDeviceId: String? = null,
    val spec: DeviceDeviceSpec? = null,
    /** device mode: local storage or cloud storage;
     - 1: Local storage
     - 2: Cloud storage */
    val mode: DeviceDeviceMode? = null,
) : BamJsonSerializable {
    /**
     * Keys are snake_case, and the same keys are read back by fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "cloud_device_id" to cloudDeviceId.bamValueOrNull(),
        "spec" to spec.bamValueOrNull(),
        "mode" to mode.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeviceExpandSubscribeDeviceData? {
            // A null object yields no data.
            json ?: return null
            // Each absent field stays null, and unrecognised spec or mode codes become null
            // without failing.
            return DeviceExpandSubscribeDeviceData(
                cloudDeviceId = json.fields["cloud_device_id"].readString(),
                spec = json.fields["spec"].let { DeviceDeviceSpec.fromJson(it) },
                mode = json.fields["mode"].let { DeviceDeviceMode.fromJson(it) },
            )
        }
    }
}
