/*
 * Wraps a single list of device summary detail entries and converts it to and from a BamValue
 * object under the device_summary_detail key.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

/** Data payload for the Bill API. */

public data class BillGetDeviceSummaryDetailData(
    public val deviceSummaryDetail: List<BillDeviceSummaryDetail>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "device_summary_detail" to bamValueOrNull(deviceSummaryDetail),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): BillGetDeviceSummaryDetailData? {
      // A null input object gives null rather than an empty payload, so callers must handle both
      // cases.
      json ?: return null

      return BillGetDeviceSummaryDetailData(
        json.fields["device_summary_detail"].readList {
          it.readObject { BillDeviceSummaryDetail.fromJson(it) }
        },
      )
    }
  }
}
