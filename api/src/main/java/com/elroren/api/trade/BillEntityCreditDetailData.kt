/*
 * Wraps a list of resource usage summaries, decoding each list element through
 * BillEntityResourceUsageSummary.fromJson and writing the list back under the items key.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

public data class BillEntityCreditDetailData(
    public val items: List<BillEntityResourceUsageSummary>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "items" to bamValueOrNull(value = items),
  )

  public companion object {
    // Each element of items is first read as an object and then passed to the summary's own
    // decoder; a null input object returns null.
    public fun fromJson(json: BamValue.ObjectValue?): BillEntityCreditDetailData? = if (json ==
        null) {
      null
    } else BillEntityCreditDetailData(
      items = readList(value = json.fields["items"]) { item ->
        readObject(value = item) { obj -> BillEntityResourceUsageSummary.fromJson(json = obj) }
      },
    )
  }
}
