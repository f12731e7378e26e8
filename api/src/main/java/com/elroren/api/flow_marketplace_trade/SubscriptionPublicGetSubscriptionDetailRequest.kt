/*
 * Converts a subscription-detail request, a subscription type plus a list of chargeable entity
 * types for cost rules, to and from a BamValue object under "subscribe_type" and
 * "cost_rule_types".
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList

data class SubscriptionPublicGetSubscriptionDetailRequest(
    val subscribeType: CommonSubscriptionType? = null,
    val costRuleTypes: List<CommonChargeableEntityType>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        Pair("subscribe_type", bamValueOrNull(subscribeType)),
        Pair("cost_rule_types", bamValueOrNull(costRuleTypes))
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicGetSubscriptionDetailRequest? {
            if (json == null) return null
            // The subscription type is decoded by CommonSubscriptionType.fromJson on the raw
            // field, whereas each list element goes through readList with
            // CommonChargeableEntityType.fromJson.
            return SubscriptionPublicGetSubscriptionDetailRequest(subscribeType = CommonSubscriptionType.fromJson(json.fields["subscribe_type"]), costRuleTypes = readList(json.fields["cost_rule_types"]) { CommonChargeableEntityType.fromJson(it) })
        }
    }
}
