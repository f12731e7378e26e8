/*
 * Summarizes resource usage for one item type, with a total, a ratio and a per-entity list of
 * consume details, and maps it to and from the JSON value model using matching snake_case keys.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

public data class BillEntityResourceUsageSummary(
  val itemType: BillBillItemType? = null,
  val total: Double? = null,
  val ratio: Double? = null,
  val entityConsumeDetail: List<BillBillConsumeDetail>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "item_type" to bamValueOrNull(itemType),
    "total" to bamValueOrNull(total),
    "ratio" to bamValueOrNull(ratio),
    "entity_consume_detail" to bamValueOrNull(entityConsumeDetail),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): BillEntityResourceUsageSummary? {
      if (json == null) return null

      // The detail list is decoded in two layers: readList walks the array, and readObject turns
      // each element into a BillBillConsumeDetail. toJson hands the whole list to bamValueOrNull.
      return BillEntityResourceUsageSummary(
        itemType = json.fields["item_type"].let { value -> BillBillItemType.fromJson(value) },
        total = json.fields["total"].let { readDouble(it) },
        ratio = json.fields["ratio"].let { readDouble(it) },
        entityConsumeDetail = json.fields["entity_consume_detail"].let { readList(it) { value -> readObject(value) { item -> BillBillConsumeDetail.fromJson(item) } } },
      )
    }
  }
}
