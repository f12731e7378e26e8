/*
 * Wraps the list of permission devices and converts it to and from a BamValue object under the
 * single key devices. fromJson rebuilds each element with PermissionPermissionDeviceItem's
 * fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class PermissionListPermissionData(
    val devices: List<PermissionPermissionDeviceItem>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "devices" to devices.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PermissionListPermissionData? {
            // A null object gives null rather than an empty device list.
            if (json == null) return null
            return PermissionListPermissionData(
                readList(json.fields["devices"]) { item -> readObject(item, PermissionPermissionDeviceItem.Companion::fromJson) },
            )
        }
    }
}
