/*
 * Holds an upgrade's refund choice and converts it to and from a BAM object. The nested decision
 * is parsed by CommonRefundLowerSubsDecision.fromJson on read and written with bamValueOrNull.
 * decidedAt is a String carried by the int64 helpers, and remindDays is a Double.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64

data class SubscriptionUpgradeRefundInfo(
    val needRefundDecision: Boolean? = null,
    val refundLowerSubsDecision: CommonRefundLowerSubsDecision? = null,
    val decidedAt: String? = null,
    val remindDays: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "need_refund_decision" to bamValueOrNull(needRefundDecision),
        "refund_lower_subs_decision" to bamValueOrNull(refundLowerSubsDecision),
        "decided_at" to bamInt64NumberOrNull(decidedAt),
        "remind_days" to bamValueOrNull(remindDays),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionUpgradeRefundInfo? {
            // Null input returns null. The nested decision's raw lookup, null when the key is
            // absent, is passed straight to CommonRefundLowerSubsDecision.fromJson.
            if (json == null) return null
            return SubscriptionUpgradeRefundInfo(
                needRefundDecision = json.fields["need_refund_decision"].readBoolean(),
                refundLowerSubsDecision = CommonRefundLowerSubsDecision.fromJson(json.fields["refund_lower_subs_decision"]),
                decidedAt = json.fields["decided_at"].readInt64(),
                remindDays = json.fields["remind_days"].readDouble(),
            )
        }
    }
}
