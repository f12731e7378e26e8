/*
 * Holds an optional path together with a device's id, name and numeric status. toJson and fromJson
 * map the camelCase properties to snake_case keys such as device_id in both directions.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PublicApiDesktopSkillSourceInfo(
    val path: String? = null,
    val deviceId: String? = null,
    val deviceName: String? = null,
    val deviceStatus: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "path" to bamValueOrNull(path),
        "device_id" to bamValueOrNull(deviceId),
        "device_name" to bamValueOrNull(deviceName),
        "device_status" to bamValueOrNull(deviceStatus),
    )

    companion object {
        // Returns null only when the object itself is null; deviceStatus is read as a number,
        // while the other three are read as strings.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiDesktopSkillSourceInfo? = json?.let {
            PublicApiDesktopSkillSourceInfo(
                path = readString(it.fields["path"]),
                deviceId = readString(it.fields["device_id"]),
                deviceName = readString(it.fields["device_name"]),
                deviceStatus = readDouble(it.fields["device_status"]),
            )
        }
    }
}
