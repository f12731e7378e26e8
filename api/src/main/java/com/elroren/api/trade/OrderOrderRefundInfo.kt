/*
 * Carries an order's refund details to and from the API's JSON object form. toJson writes the
 * three fields under snake_case keys, and the companion's fromJson reads them back from the same
 * keys.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class OrderOrderRefundInfo(
    val refundId: String? = null,
    val refundAmount: String? = null,
    val refundedAt: String? = null
) : BamJsonSerializable {
    /**
     * refundAmount and refundedAt stay as strings in Kotlin, yet they go out through
     * bamInt64NumberOrNull rather than bamValueOrNull, matching the readInt64 calls in fromJson,
     * while refundId takes the plain string path both ways.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "refund_id" to bamValueOrNull(refundId),
        "refund_amount" to bamInt64NumberOrNull(refundAmount),
        "refunded_at" to bamInt64NumberOrNull(refundedAt)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OrderOrderRefundInfo? {
            if (json == null) return null
            return OrderOrderRefundInfo(
                refundId = readString(json.fields["refund_id"]),
                refundAmount = readInt64(json.fields["refund_amount"]),
                refundedAt = readInt64(json.fields["refunded_at"])
            )
        }
    }
}
