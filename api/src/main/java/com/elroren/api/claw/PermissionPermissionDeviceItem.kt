/*
 * Maps a device record, with its online flag and nested path entries, between BamValue objects and
 * a Kotlin data class. toJson writes each property under a snake_case key. The companion fromJson
 * reads the same keys back and hands each element of paths to
 * PermissionPermissionPathItem.fromJson, which in turn parses that path's agents.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PermissionPermissionDeviceItem(
    val deviceId: String? = null,
    val desktopId: String? = null,
    val name: String? = null,
    val os: String? = null,
    val isOnline: Boolean? = null,
    val createdAt: String? = null,
    val paths: List<PermissionPermissionPathItem>? = null,
) : BamJsonSerializable {
    /**
     * desktop_id and created_at are held as String but are written through the int64 helper,
     * matching readInt64 in fromJson; every other field goes through the generic helper.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "device_id" to bamValueOrNull(this.deviceId),
        "desktop_id" to bamInt64NumberOrNull(this.desktopId),
        "name" to bamValueOrNull(this.name),
        "os" to bamValueOrNull(this.os),
        "is_online" to bamValueOrNull(this.isOnline),
        "created_at" to bamInt64NumberOrNull(this.createdAt),
        "paths" to bamValueOrNull(this.paths)
    )

    companion object {
        // A null object yields null rather than an empty item, and a missing key leaves its
        // property null.
        fun fromJson(json: BamValue.ObjectValue?): PermissionPermissionDeviceItem? = json?.let {
            PermissionPermissionDeviceItem(
                deviceId = readString(it.fields["device_id"]),
                desktopId = readInt64(it.fields["desktop_id"]),
                name = readString(it.fields["name"]),
                os = readString(it.fields["os"]),
                isOnline = readBoolean(it.fields["is_online"]),
                createdAt = readInt64(it.fields["created_at"]),
                paths = readList(it.fields["paths"]) { value -> readObject(value) { item -> PermissionPermissionPathItem.fromJson(item) } },
            )
        }
    }
}
