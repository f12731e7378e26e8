/*
 * Carries one log bill's total, consumption detail and refund state, serialized to and from a
 * BamValue object under matching snake_case keys. fromJson reads each key back into the
 * constructor position of the property that toJson wrote it from. The refund status field goes to
 * BillRefundStatus.fromJson, while the consumption detail stays a raw key-to-BamValue map.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject

data class BillLogBillData(
    val total: Double? = null,
    val entityConsumeDetail: Map<String, BamValue>? = null,
    val refund: Boolean? = null,
    val refundStatus: BillRefundStatus? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "total" to total.bamValueOrNull(),
        "entity_consume_detail" to entityConsumeDetail.bamValueOrNull(),
        "refund" to refund.bamValueOrNull(),
        "refund_status" to refundStatus.bamValueOrNull()

    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillLogBillData? {
            if (json == null) return null else {
                // Positional order must match the constructor: total, detail, refund, then status.
                return BillLogBillData(
                        readDouble(json.fields["total"]),
                        readJsonObject(json.fields["entity_consume_detail"]),
                        readBoolean(json.fields["refund"]),
                        BillRefundStatus.fromJson(json.fields["refund_status"])
                    )
            }
        }
    }
}
