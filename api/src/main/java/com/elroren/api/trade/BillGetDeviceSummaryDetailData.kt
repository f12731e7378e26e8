/*
 * Wraps a list of per-device usage detail entries and maps it to and from a BamValue object under
 * the single key device_summary_detail.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class BillGetDeviceSummaryDetailData(
    /**
     * 设备使用明细
     */
    public val deviceSummaryDetail: List<BillDeviceSummaryDetail>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "device_summary_detail" to deviceSummaryDetail.bamValueOrNull(),
    )

    public companion object {
        // Returns null for a null input. Otherwise each list element is decoded through readObject
        // into BillDeviceSummaryDetail.fromJson.
        public fun fromJson(json: BamValue.ObjectValue?): BillGetDeviceSummaryDetailData? {
            if (json == null) return null
            return BillGetDeviceSummaryDetailData(
                deviceSummaryDetail = json.fields["device_summary_detail"].readList { it.readObject { it -> BillDeviceSummaryDetail.fromJson(it) } },
            )
        }
    }
}
