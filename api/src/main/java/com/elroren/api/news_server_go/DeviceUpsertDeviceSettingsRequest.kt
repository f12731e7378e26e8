/*
 * Wraps a DeviceDeviceSettings under the "device_settings" key for an upsert call, leaving the
 * nested object's conversion to that class in both directions.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class DeviceUpsertDeviceSettingsRequest(
    val deviceSettings: DeviceDeviceSettings? = null,
) : BamJsonSerializable {
    /**
     * The nested settings object itself goes to bamValueOrNull, which must turn it, or null, into
     * the field's value.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "device_settings" to deviceSettings.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeviceUpsertDeviceSettingsRequest? {
            if (json == null) {
                return null
            }
            // readObject hands the nested field to DeviceDeviceSettings.fromJson, so the nested
            // keys are parsed there, not here.
            return DeviceUpsertDeviceSettingsRequest(
                deviceSettings = json.fields["device_settings"].readObject { DeviceDeviceSettings.fromJson(it) },
            )
        }
    }
}
