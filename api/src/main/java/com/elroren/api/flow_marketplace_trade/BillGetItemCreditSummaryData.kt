/*
 * Converts a list of per-scene credit summaries to and from a BamValue object under the single key
 * scenes, and parses each element with BillItemSceneSummary.fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

/** Data payload for the Bill API. */

public data class BillGetItemCreditSummaryData(
    public val scenes: List<BillItemSceneSummary>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "scenes" to bamValueOrNull(scenes),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): BillGetItemCreditSummaryData? {
      // Returns null for a null input. Otherwise the scenes key must match the one written by
      // toJson.
      json ?: return null

      return BillGetItemCreditSummaryData(
    json.fields["scenes"].readList { it.readObject { BillItemSceneSummary.fromJson(it) } }
      )
    }
  }
}
