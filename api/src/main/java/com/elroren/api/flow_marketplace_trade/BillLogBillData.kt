/*
 * Carries the bill data of a log record and converts it to and from a BamValue object. The record
 * holds a total, a per-entity consumption map, a refund flag and a refund status. refund and
 * refundStatus are separate fields, and nothing here checks that a status is set only when refund
 * is true.
 */
package com.elroren.api.flow_marketplace_trade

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

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "total" to total.bamValueOrNull(),
            "entity_consume_detail" to entityConsumeDetail.bamValueOrNull(),
            "refund" to refund.bamValueOrNull(),
            "refund_status" to refundStatus.bamValueOrNull(),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillLogBillData? {
            if (json == null) return null
            return BillLogBillData(
                total = json.fields["total"].readDouble(),
                entityConsumeDetail = json.fields["entity_consume_detail"].readJsonObject(),
                refund = json.fields["refund"].readBoolean(),
                refundStatus = BillRefundStatus.fromJson(json.fields["refund_status"]),
            )
        }
    }
}
