/*
 * Describes one stored object by key, name, size, type and two timestamps, and converts it to and
 * from a BamValue object. Every field is optional, and the JSON keys are snake_case versions of
 * the property names.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class StorageStorageObject(
  val key: String? = null,
  val name: String? = null,
  val size: String? = null,
  val type: String? = null,
  val createdAt: String? = null,
  val updatedAt: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "key" to bamValueOrNull(key),
      "name" to bamValueOrNull(name),
      "size" to bamInt64NumberOrNull(size),
      "type" to bamValueOrNull(type),
      "created_at" to bamInt64NumberOrNull(createdAt),
      "updated_at" to bamInt64NumberOrNull(updatedAt),
    )

  companion object {
    // Returns null only when the whole object is null; each field is read on its own from its key.
    fun fromJson(json: BamValue.ObjectValue?): StorageStorageObject? {
      if (json == null) return null
      return StorageStorageObject(
        key = json.fields["key"].readString(),
        name = json.fields["name"].readString(),
        size = json.fields["size"].readInt64(),
        type = json.fields["type"].readString(),
        createdAt = json.fields["created_at"].readInt64(),
        updatedAt = json.fields["updated_at"].readInt64(),
      )
    }
  }
}
