/*
 * Wraps a list of BillCreditBillSummarySummary items stored under the "items" key, in both
 * serialization directions.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class BillCreditUsageByDateData(val items: List<BillCreditBillSummarySummary>? = null) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "items" to bamValueOrNull(items),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BillCreditUsageByDateData? = json?.let {
      BillCreditUsageByDateData(
        items = it.fields["items"].readList { item -> item.readObject { value -> BillCreditBillSummarySummary.fromJson(value) } },
      )
    }
  }
}
