/*
 * Holds one refund record and converts it to and from the shared BamValue object form, mapping
 * each snake_case key to a property. The refund amount and refund time are kept as strings in
 * Kotlin but are read with readInt64 and written as 64-bit numbers.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * 退款信息
 */
data class OrderOrderRefundInfo(
    /**
     * 退款单号
     */
    val refundId: String? = null,
    /**
     * 退款金额
     */
    val refundAmount: String? = null,
    /**
     * 退款时间
     */
    val refundedAt: String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * A null input gives null rather than an empty record, so an optional nested refund object
         * can be passed straight through.
         */
        fun fromJson(json: BamValue.ObjectValue?): OrderOrderRefundInfo? {
            if (json == null) return null
            return OrderOrderRefundInfo(
                refundId = json.fields["refund_id"].readString(),
                refundAmount = json.fields["refund_amount"].readInt64(),
                refundedAt = json.fields["refunded_at"].readInt64(),
            )
        }
    }
    
    /**
     * Writes the same three keys that fromJson reads. The string amount and time go out through
     * the int64 number helper, not as text.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "refund_id" to refundId.bamValueOrNull(),
            "refund_amount" to refundAmount.bamInt64NumberOrNull(),
            "refunded_at" to refundedAt.bamInt64NumberOrNull(),
        )
    }
}
