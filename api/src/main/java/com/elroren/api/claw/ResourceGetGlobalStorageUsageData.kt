/*
 * Holds the result of the global storage usage call: an optional summary, an optional list of
 * per-item usage and an optional trash usage. toJson writes these under snake_case keys and
 * fromJson reads the same keys back. Each nested object is parsed by its own type's fromJson.
 */
package com.elroren.api.claw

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
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "summary" to summary.bamValueOrNull(),
    "items" to items.bamValueOrNull(),
    "trash_usage" to trashUsage.bamValueOrNull()
  )

  companion object {
    // A null input returns null; any other object always yields an instance, whatever keys it has.
    fun fromJson(json: BamValue.ObjectValue?): ResourceGetGlobalStorageUsageData? {
      if (json == null) return null
      return ResourceGetGlobalStorageUsageData(
        summary = json.fields["summary"].readObject { ResourceStorageSummary.fromJson(it) },
        items = json.fields["items"].readList { it.readObject { value -> ResourceResourceStorageItem.fromJson(value) } },
        trashUsage = json.fields["trash_usage"].readObject { ResourceTrashStorageUsage.fromJson(it) }
      )
    }
  }
}
