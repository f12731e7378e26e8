/*
 * Holds three optional device strings and converts them to and from a BAM object, with toJson and
 * fromJson using the same snake_case keys.
 */
package com.elroren.api.claw_plugin

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class FileSystemDeviceInfo(
    val type: String? = null,
    val deviceId: String? = null,
    val osName: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "type" to type.bamValueOrNull(),
        "device_id" to deviceId.bamValueOrNull(),
        "os_name" to osName.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileSystemDeviceInfo? {
            // A null object gives a null result rather than an instance with every field empty.
            if (json == null) return null
            return FileSystemDeviceInfo(
                type = json.fields["type"].readString(),
                deviceId = json.fields["device_id"].readString(),
                osName = json.fields["os_name"].readString(),
            )
        }
    }
}
