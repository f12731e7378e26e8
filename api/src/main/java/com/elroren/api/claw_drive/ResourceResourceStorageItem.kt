/*
 * Describes one resource's share of storage: its id, name, type, bytes used, an ownership flag and
 * its volume. toJson and fromJson mirror each other key for key, mapping camelCase fields to
 * snake_case keys.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ResourceResourceStorageItem(
    val resourceId: String? = null,
    val name: String? = null,
    val resourceType: ResourceStorageResourceType? = null,
    val storageUsedBytes: String? = null,
    val isOwner: Boolean? = null,
    val volumeId: String? = null
) : BamJsonSerializable {
    /**
     * storageUsedBytes and volumeId are Strings, but both directions route them through the Int64
     * helpers rather than the plain string ones used for resourceId and name.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "resource_id" to bamValueOrNull(resourceId),
            "name" to bamValueOrNull(name),
            "resource_type" to bamValueOrNull(resourceType),
            "storage_used_bytes" to bamInt64NumberOrNull(storageUsedBytes),
            "is_owner" to bamValueOrNull(isOwner),
            "volume_id" to bamInt64NumberOrNull(volumeId),
        )
    }
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceResourceStorageItem? {
            if (json == null) return null
            val fields = json.fields
            // resourceType is given the raw field value without a read helper, so
            // ResourceStorageResourceType.fromJson decides what a missing key yields.
            return ResourceResourceStorageItem(
                readString(fields["resource_id"]),
                readString(fields["name"]),
                ResourceStorageResourceType.fromJson(fields["resource_type"]),
                readInt64(fields["storage_used_bytes"]),
                readBoolean(fields["is_owner"]),
                readInt64(fields["volume_id"]),
            )
        }
    }
}
