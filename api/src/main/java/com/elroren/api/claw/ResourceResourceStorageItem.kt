/*
 * Carries one storage entry for a resource and converts it to and from a BamValue object keyed by
 * snake_case names. toJson and fromJson use the same six keys, so an item written and read back
 * keeps its fields. storage_used_bytes and volume_id are held as Kotlin strings but pass through
 * the 64-bit integer helpers in both directions.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so an instance can carry any subset of the six
 * fields.
 */
public data class ResourceResourceStorageItem(
    @get:JvmName("getResourceId")
    public val `resourceId`: String? = null,
    @get:JvmName("getName")
    public val `name`: String? = null,
    @get:JvmName("getResourceType")
    public val `resourceType`: ResourceStorageResourceType? = null,
    @get:JvmName("getStorageUsedBytes")
    public val `storageUsedBytes`: String? = null,
    @get:JvmName("isOwner")
    public val `isOwner`: Boolean? = null,
    @get:JvmName("getVolumeId")
    public val `volumeId`: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "resource_id" to bamValueOrNull(`resourceId`),
        "name" to bamValueOrNull(`name`),
        "resource_type" to bamValueOrNull(`resourceType`),
        "storage_used_bytes" to bamInt64NumberOrNull(`storageUsedBytes`),
        "is_owner" to bamValueOrNull(`isOwner`),
        "volume_id" to bamInt64NumberOrNull(`volumeId`)
    )

    public companion object {
        // Returns null only when the object itself is null. Each key is looked up in fields and
        // passed to its typed reader, including keys that are absent.
        public fun fromJson(`json`: BamValue.ObjectValue?): ResourceResourceStorageItem? {
            if (json == null) return null
            return ResourceResourceStorageItem(
                `resourceId` = readString(json.fields["resource_id"]),
                `name` = readString(json.fields["name"]),
                `resourceType` = ResourceStorageResourceType.fromJson(json.fields["resource_type"]),
                `storageUsedBytes` = readInt64(json.fields["storage_used_bytes"]),
                `isOwner` = readBoolean(json.fields["is_owner"]),
                `volumeId` = readInt64(json.fields["volume_id"])
            )
        }
    }
}
