/*
 * Carries one page of draft intelligence search results: the items, a total, a has-more flag and a
 * next cursor id. All fields are nullable and default to null. toJson and fromJson use the same
 * snake_case keys, so a value written by one can be read back by the other.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class SearchDraftIntelligenceListData(
  val intelligences: List<SearchIntelligenceData>? = null,
  val total: Double? = null,
  val hasMore: Boolean? = null,
  val nextCursorId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "intelligences" to bamValueOrNull(this.intelligences),
    "total" to bamValueOrNull(this.total),
    "has_more" to bamValueOrNull(this.hasMore),
    "next_cursor_id" to bamValueOrNull(this.nextCursorId),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SearchDraftIntelligenceListData? {
      if (json == null) return null
      // Each list element is unwrapped by readObject and then parsed by
      // SearchIntelligenceData.fromJson, so the rules for reading an element live in that class.
      return SearchDraftIntelligenceListData(
        intelligences = readList(json.fields["intelligences"]) { item -> readObject(item) { dto -> SearchIntelligenceData.fromJson(dto) } },
        total = readDouble(json.fields["total"]),
        hasMore = readBoolean(json.fields["has_more"]),
        nextCursorId = readString(json.fields["next_cursor_id"]),
      )
    }
  }
}
