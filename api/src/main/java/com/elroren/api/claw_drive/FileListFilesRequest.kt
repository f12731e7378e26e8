/*
 * Collects the filter, sort and paging options for a file listing query, keyed by snake_case names
 * in the JSON. toJson and fromJson each pair the ten properties with one key apiece, so a key
 * renamed in one method must also change in the other. The tag is encoded and decoded through
 * FileFileTag itself rather than a generic reader.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class FileListFilesRequest(
  val tag: FileFileTag? = null,
  val limit: Double? = null,
  val offset: Double? = null,
  val sortBy: String? = null,
  val sortOrder: String? = null,
  val clawId: String? = null,
  // int64 projectId — kept as String.
  val projectId: String? = null,
  val keyword: String? = null,
  // int64 volumeId — kept as String.
  val volumeId: String? = null,
  val prefixPath: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "tag" to bamValueOrNull(tag),
    "limit" to bamValueOrNull(limit),
    "offset" to bamValueOrNull(offset),
    "sort_by" to bamValueOrNull(sortBy),
    "sort_order" to bamValueOrNull(sortOrder),
    "claw_id" to bamValueOrNull(clawId),
    "project_id" to bamInt64NumberOrNull(projectId),
    "keyword" to bamValueOrNull(keyword),
    "volume_id" to bamInt64NumberOrNull(volumeId),
    "prefix_path" to bamValueOrNull(prefixPath),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): FileListFilesRequest? {
      if (json == null) return null
      return FileListFilesRequest(
          tag = FileFileTag.fromJson(json.fields["tag"]),
          limit = readDouble(json.fields["limit"]),
          offset = readDouble(json.fields["offset"]),
          sortBy = readString(json.fields["sort_by"]),
          sortOrder = readString(json.fields["sort_order"]),
          clawId = readString(json.fields["claw_id"]),
          projectId = readInt64(json.fields["project_id"]),
          keyword = readString(json.fields["keyword"]),
          volumeId = readInt64(json.fields["volume_id"]),
          prefixPath = readString(json.fields["prefix_path"]),
      )
    }
  }
}
