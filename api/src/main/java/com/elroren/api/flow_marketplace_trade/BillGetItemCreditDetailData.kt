/*
 * Holds one page of item credit detail entries plus paging state, and converts it to and from a
 * BamValue object. hasMore and pageToken travel with the items under has_more and page_token.
 * fromJson rebuilds each entry through BillItemSceneDetailEntry.fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/** Data payload for the Bill API. */

public data class BillGetItemCreditDetailData(
    public val items: List<BillItemSceneDetailEntry>? = null,
    public val hasMore: Boolean? = null,
    public val pageToken: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "items" to bamValueOrNull(items),
    "has_more" to bamValueOrNull(hasMore),
    "page_token" to bamValueOrNull(pageToken),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): BillGetItemCreditDetailData? {
      json ?: return null

      // Values are passed by position, so items, hasMore and pageToken must stay in constructor
      // order.
      return BillGetItemCreditDetailData(
        json.fields["items"].readList {
          it.readObject { BillItemSceneDetailEntry.fromJson(it) }
        },
        json.fields["has_more"].readBoolean(),
        json.fields["page_token"].readString(),
      )
    }
  }
}
