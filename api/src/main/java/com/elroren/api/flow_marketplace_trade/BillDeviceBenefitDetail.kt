/*
 * Converts a per-device, per-date benefit record to and from the BamValue object tree, with a
 * nested list of BillBillConsumeDetail entries. fromJson reads snake_case keys into nullable
 * camelCase fields, and toJson writes the same keys back, so both must change together when a
 * field is added.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * <p>终端，支出设备权益</p>
 */
data class BillDeviceBenefitDetail(
    /** <p>日期维度</p> */
    val date: String? = null,
    /** <p>设备id</p> */
    val deviceId: String? = null,
    val entityConsumeDetail: List<BillBillConsumeDetail>? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillDeviceBenefitDetail? {
            // A null object gives a null record rather than an empty one.
            if (json == null) return null
            return BillDeviceBenefitDetail(
                date = readString(json.fields["date"]),
                deviceId = readString(json.fields["device_id"]),
                entityConsumeDetail = readList(json.fields["entity_consume_detail"]) { item -> readObject(item) { obj -> BillBillConsumeDetail.fromJson(obj) } },
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "date" to bamValueOrNull(date),
            "device_id" to bamValueOrNull(deviceId),
            "entity_consume_detail" to bamValueOrNull(entityConsumeDetail),
        )
}
