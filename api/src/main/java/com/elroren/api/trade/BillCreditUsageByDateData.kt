/*
 * Wraps a list of bill summary items for usage-by-date data and converts it to and from a BamValue
 * object under the key items.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class BillCreditUsageByDateData(
  val items: List<BillCreditBillSummarySummary>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "items" to bamValueOrNull(items),
  )
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BillCreditUsageByDateData? {
      val fields = json?.fields ?: return null
      // Each list element is unwrapped as an object and then handed to
      // BillCreditBillSummarySummary.fromJson.
      return BillCreditUsageByDateData(
        items = readList(fields["items"]) { readObject(it) { v -> BillCreditBillSummarySummary.fromJson(v) } },
      )
    }
  }
}
