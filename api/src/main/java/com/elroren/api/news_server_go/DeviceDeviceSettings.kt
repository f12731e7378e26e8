/*
 * Holds the device language setting and maps it to and from the "device_language" key of a
 * BamValue object; DeviceUpsertDeviceSettingsRequest nests it.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeviceDeviceSettings(
    val deviceLanguage: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "device_language" to deviceLanguage.bamValueOrNull(),
    )

    companion object {
        // Returning null for a null object lets the upsert request's readObject lambda pass this
        // result straight through.
        fun fromJson(json: BamValue.ObjectValue?): DeviceDeviceSettings? {
            if (json == null) {
                return null
            }
            return DeviceDeviceSettings(
                deviceLanguage = json.fields["device_language"].readString(),
            )
        }
    }
}
