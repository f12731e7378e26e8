/*
 * Describes one folder with its id, name, resource type, bytes used and file count, and converts
 * it to and from a BamValue object. Both counts are kept as Strings, written with
 * bamInt64NumberOrNull and read with readInt64, so no Kotlin number type holds them in this class.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class FileGlobalFileFolder(val resourceId: String? = null, val name: String? = null, val resourceType: ResourceStorageResourceType? = null, val storageUsedBytes: String? = null, val fileCount: String? = null) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "resource_id" to bamValueOrNull(resourceId),
    "name" to bamValueOrNull(name),
    "resource_type" to bamValueOrNull(resourceType),
    "storage_used_bytes" to bamInt64NumberOrNull(storageUsedBytes),
    "file_count" to bamInt64NumberOrNull(fileCount),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): FileGlobalFileFolder? {
      if (json == null) return null
      // resourceType is decoded by ResourceStorageResourceType.fromJson, which takes the raw field
      // value rather than an unwrapped object.
      return FileGlobalFileFolder(
        resourceId = readString(json.fields["resource_id"]),
        name = readString(json.fields["name"]),
        resourceType = ResourceStorageResourceType.fromJson(json.fields["resource_type"]),
        storageUsedBytes = readInt64(json.fields["storage_used_bytes"]),
        fileCount = readInt64(json.fields["file_count"]),
      )
    }
  }
}
