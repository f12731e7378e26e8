/*
 * Holds one page of per-date API usage records with paging fields, and converts it to and from the
 * BamValue object tree using snake_case keys. fromJson reads each field on its own and builds each
 * list element through BillSkillAPIUsageByDateItem.fromJson, while toJson writes the same keys
 * back.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * The count and timestamp properties are typed String although they are read with readInt64, so
 * 64-bit integers travel as text on the Kotlin side and are turned back into numbers only in
 * toJson.
 */
data class BillSkillAPIUsageByDateData(
  val items: List<BillSkillAPIUsageByDateItem>? = null,
  val hasMore: Boolean? = null,
  val pageToken: String? = null,
  val total: String? = null,
  val lastUpdatedAt: String? = null,
  val dataStartTimestamp: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "items" to bamValueOrNull(items),
    "has_more" to bamValueOrNull(hasMore),
    "page_token" to bamValueOrNull(pageToken),
    "total" to bamInt64NumberOrNull(total),
    "last_updated_at" to bamInt64NumberOrNull(lastUpdatedAt),
    "data_start_timestamp" to bamInt64NumberOrNull(dataStartTimestamp)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BillSkillAPIUsageByDateData? = json?.let {
      BillSkillAPIUsageByDateData(
        items = readList(it.fields["items"]) { item -> readObject(item) { even -> BillSkillAPIUsageByDateItem.fromJson(even) } },
        hasMore = readBoolean(it.fields["has_more"]),
        pageToken = readString(it.fields["page_token"]),
        total = readInt64(it.fields["total"]),
        lastUpdatedAt = readInt64(it.fields["last_updated_at"]),
        dataStartTimestamp = readInt64(it.fields["data_start_timestamp"])
      )
    }
  }
}
