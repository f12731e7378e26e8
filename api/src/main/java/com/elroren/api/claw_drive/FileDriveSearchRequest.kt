/*
 * Carries the parameters of a drive search (a keyword, an optional volume and path prefix, and
 * paging values) and maps them to and from a BamValue object with the same keys in both
 * directions.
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

data class FileDriveSearchRequest(
  val keyword: String? = null,
  val volumeId: String? = null,
  val limit: Double? = null,
  val offset: Double? = null,
  val prefixPath: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "keyword" to keyword.bamValueOrNull(),
    "volume_id" to volumeId.bamInt64NumberOrNull(),
    "limit" to limit.bamValueOrNull(),
    "offset" to offset.bamValueOrNull(),
    "prefix_path" to prefixPath.bamValueOrNull(),
  )

  companion object {
    // A null object yields null; any other object is passed field by field to the read helpers.
    fun fromJson(json: BamValue.ObjectValue?): FileDriveSearchRequest? = json?.let {
      FileDriveSearchRequest(
      keyword = it.fields["keyword"].readString(),
      volumeId = it.fields["volume_id"].readInt64(),
      limit = it.fields["limit"].readDouble(),
      offset = it.fields["offset"].readDouble(),
      prefixPath = it.fields["prefix_path"].readString(),
      )
    }
  }
}
