/*
 * Wraps a list of device benefit details and maps it to and from a BamValue object under the key
 * device_benefit_detail.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class BillGetDeviceBenefitDetailData(
    val deviceBenefitDetail: List<BillDeviceBenefitDetail>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "device_benefit_detail" to deviceBenefitDetail.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillGetDeviceBenefitDetailData? {
            if (json == null) return null
            // Each list element is read as an object and passed to
            // BillDeviceBenefitDetail.fromJson, so the list holds the parsed detail objects.
            return BillGetDeviceBenefitDetailData(
                deviceBenefitDetail = json.fields["device_benefit_detail"].readList { it.readObject { v -> BillDeviceBenefitDetail.fromJson(v) } },
            )
        }
    }
}
