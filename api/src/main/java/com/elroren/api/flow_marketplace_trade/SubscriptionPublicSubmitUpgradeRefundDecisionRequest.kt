/*
 * Maps a refund decision submission to and from a BAM object under snake_case keys. Both toJson
 * and fromJson use the keys "subscription_id" and "decision", so a round trip keeps both values.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SubscriptionPublicSubmitUpgradeRefundDecisionRequest(
    val subscriptionId: String? = null,
    val decision: CommonRefundLowerSubsDecision? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "subscription_id" to subscriptionId.bamValueOrNull(),
        "decision" to decision.bamValueOrNull()
    )

    companion object {
        // Returns null only when the object itself is null. Otherwise it reads the id as a string
        // and hands the raw "decision" field to CommonRefundLowerSubsDecision.fromJson to decode.
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicSubmitUpgradeRefundDecisionRequest? {
            if (json == null) return null
            return SubscriptionPublicSubmitUpgradeRefundDecisionRequest(
                subscriptionId = readString(json.fields["subscription_id"]),
                decision = CommonRefundLowerSubsDecision.fromJson(json.fields["decision"])
            )
        }
    }
}
