/*
 * Converts one day's benefit consumption for a terminal device between this model and a BamValue
 * object. It writes snake_case keys and reads the same keys back, and each nested consume entry is
 * parsed by BillBillConsumeDetail.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 终端设备权益消耗详情
 */
data class BillDeviceBenefitDetail(
    val date: String? = null,
    val deviceId: String? = null,
    val entityConsumeDetail: List<BillBillConsumeDetail>? = null,
) : BamJsonSerializable {
    /**
     * The keys here must match those read in fromJson, or a round trip loses that field.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "date" to bamValueOrNull(date),
            "device_id" to bamValueOrNull(deviceId),
            "entity_consume_detail" to bamValueOrNull(entityConsumeDetail),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillDeviceBenefitDetail? {
            // A missing object gives null rather than a detail with every field null.
            if (json == null) return null
            return BillDeviceBenefitDetail(
                date = readString(json.fields["date"]),
                deviceId = readString(json.fields["device_id"]),
                entityConsumeDetail = readList(json.fields["entity_consume_detail"]) { entry -> readObject(entry) { value -> BillBillConsumeDetail.fromJson(value) } },
            )
        }
    }
}
