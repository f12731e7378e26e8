/*
 * Holds one page of credit summary items together with the has_more flag, the page token and the
 * total count, converting to and from a BamValue object under snake_case keys.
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
 * total is a Kotlin String but is written and read as a 64-bit number, while hasMore and pageToken
 * pass through unchanged.
 */
public data class BillEntityCreditSummaryData(
    public val items: List<BillEntityCreditSummaryItem>? = null,
    public val hasMore: Boolean? = null,
    public val pageToken: String? = null,
    public val total: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "items" to bamValueOrNull(value = items),
    "has_more" to bamValueOrNull(value = hasMore),
    "page_token" to bamValueOrNull(value = pageToken),
    "total" to bamInt64NumberOrNull(value = total),
  )

  public companion object {
    // Returns null for a null input; otherwise each items element is read as an object and decoded
    // by BillEntityCreditSummaryItem.fromJson.
    public fun fromJson(json: BamValue.ObjectValue?): BillEntityCreditSummaryData? = if (json ==
        null) {
      null
    } else BillEntityCreditSummaryData(
      items = readList(value = json.fields["items"]) { item ->
        readObject(value = item) { obj -> BillEntityCreditSummaryItem.fromJson(json = obj) }
      },
      hasMore = readBoolean(value = json.fields["has_more"]),
      pageToken = readString(value = json.fields["page_token"]),
      total = readInt64(value = json.fields["total"]),
    )
  }
}
