/*
 * Converts one page of credit-balance detail to and from a BamValue JSON object. toJson writes
 * each property under its snake_case key, and the companion fromJson reads the same keys back.
 * Each element of the items list is handed to BillCreditBalanceItem.fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class BillCreditBalanceDetailData(
  public val creditBalanceDetailMap: Map<String, BamValue>? = null,
  public val pageToken: String? = null,
  public val hasMore: Boolean? = null,
  public val items: List<BillCreditBalanceItem>? = null,
  public val total: String? = null,
) : BamJsonSerializable {
  /**
   * total is a String, but it is written with bamInt64NumberOrNull and read with readInt64, so
   * both directions must keep the int64 helpers for the value to round-trip.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "credit_balance_detail_map" to bamValueOrNull(creditBalanceDetailMap),
    "page_token" to bamValueOrNull(pageToken),
    "has_more" to bamValueOrNull(hasMore),
    "items" to bamValueOrNull(items),
    "total" to bamInt64NumberOrNull(total),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): BillCreditBalanceDetailData? {
      // A null object yields null rather than an instance with every property null.
      if (json == null) return null
      // A key missing from fields reads as null, and that null goes to its reader; list elements
      // pass through readObject before BillCreditBalanceItem.fromJson.
      return BillCreditBalanceDetailData(
        creditBalanceDetailMap = readJsonObject(json.fields["credit_balance_detail_map"]),
        pageToken = readString(json.fields["page_token"]),
        hasMore = readBoolean(json.fields["has_more"]),
        items = readList(json.fields["items"]) { readObject(it) { value -> com.elroren.api.trade.BillCreditBalanceItem.fromJson(value) } },
        total = readInt64(json.fields["total"]),
      )
    }
  }
}
