/*
 * Holds a subscription id and a refund decision and converts them to and from a JSON-style object
 * under the keys subscription_id and decision. Unlike the two other requests in this package, it
 * has no Cookie or Tt-Agw-Client-Ip keys.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class SubscriptionPublicSubmitUpgradeRefundDecisionRequest(
    public val subscriptionId: String? = null,
    public val decision: CommonRefundLowerSubsDecision? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "subscription_id" to bamValueOrNull(this.subscriptionId),
            "decision" to bamValueOrNull(this.decision),
        )
    }

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicSubmitUpgradeRefundDecisionRequest? {
            if (json == null) {
                return null
            }
            // The raw decision value goes to CommonRefundLowerSubsDecision.fromJson, so the forms
            // it accepts are decided there.
            return SubscriptionPublicSubmitUpgradeRefundDecisionRequest(
                subscriptionId = readString(json.fields["subscription_id"]),
                decision = CommonRefundLowerSubsDecision.fromJson(json.fields["decision"]),
            )
        }
    }
}
