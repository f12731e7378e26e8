/*
 * Holds the usage figures for one object set and maps them to and from a BAM object. The key names
 * in toJson match those in fromJson, so the values round-trip.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class ResourceStorageUsageItem(
  public val objectSetName: String? = null,
  public val storageQuota: String? = null,
  public val storageUsed: String? = null,
  public val objectCount: String? = null,
) : BamJsonSerializable {
  /**
   * Only object_count goes through the int64 helper. storage_quota and storage_used are written as
   * plain values and read back with readString, so changing the encoding on one side means
   * changing the other to match.
   */
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "object_set_name" to bamValueOrNull(objectSetName),
    "storage_quota" to bamValueOrNull(storageQuota),
    "storage_used" to bamValueOrNull(storageUsed),
    "object_count" to bamInt64NumberOrNull(objectCount),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ResourceStorageUsageItem? {
      // A null object yields no item at all.
      if (json == null) return null
      return ResourceStorageUsageItem(
        objectSetName = json.fields["object_set_name"].readString(),
        storageQuota = json.fields["storage_quota"].readString(),
        storageUsed = json.fields["storage_used"].readString(),
        objectCount = json.fields["object_count"].readInt64(),
      )
    }
  }
}
