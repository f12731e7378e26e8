/*
 * Holds the payload of a global storage usage reply: a summary, a list of per-resource items and
 * trash usage. Each part is converted by its own type's toJson or fromJson. camelCase property
 * names map to snake_case keys, so trashUsage travels as "trash_usage".
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ResourceGetGlobalStorageUsageData(
    val summary: ResourceStorageSummary? = null,
    val items: List<ResourceResourceStorageItem>? = null,
    val trashUsage: ResourceTrashStorageUsage? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "summary" to bamValueOrNull(summary),
            "items" to bamValueOrNull(items),
            "trash_usage" to bamValueOrNull(trashUsage),
        )
    }
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetGlobalStorageUsageData? {
            if (json == null) return null
            val fields = json.fields
            // The items list is read one element at a time: readList hands each value to
            // readObject, which passes it to ResourceResourceStorageItem.fromJson.
            return ResourceGetGlobalStorageUsageData(
                readObject(fields["summary"]) { ResourceStorageSummary.fromJson(it) },
                readList(fields["items"]) { value -> readObject(value) { ResourceResourceStorageItem.fromJson(it) } },
                readObject(fields["trash_usage"]) { ResourceTrashStorageUsage.fromJson(it) },
            )
        }
    }
}
