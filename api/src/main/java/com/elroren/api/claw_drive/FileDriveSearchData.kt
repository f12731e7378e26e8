/*
 * Holds one page of drive search results (a list of hits, a total and a more-results flag) and
 * converts it to and from a BamValue object, using the same snake_case keys in both directions.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

data class FileDriveSearchData(
  val hits: List<FileDriveSearchHit>? = null,
  val total: String? = null,
  val hasMore: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "hits" to hits.bamValueOrNull(),
    "total" to total.bamInt64NumberOrNull(),
    "has_more" to hasMore.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): FileDriveSearchData? = json?.let {
      FileDriveSearchData(
      hits = it.fields["hits"].readList { item -> item.readObject { value -> FileDriveSearchHit.fromJson(value) } },
      total = it.fields["total"].readInt64(),
      hasMore = it.fields["has_more"].readBoolean(),
      )
    }
  }
}
