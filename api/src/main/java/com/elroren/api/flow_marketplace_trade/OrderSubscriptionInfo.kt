/*
 * Holds an order's subscription type and user level and converts them to and from a BamValue JSON
 * object.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

public data class OrderSubscriptionInfo(
    public val subscriptionType: CommonSubscriptionType? = null,
    public val userLevel: CommonUserLevel? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "subscription_type" to bamValueOrNull(subscriptionType),
            "user_level" to bamValueOrNull(userLevel),
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): OrderSubscriptionInfo? {
            if (json == null) return null
            return OrderSubscriptionInfo(
                subscriptionType = CommonSubscriptionType.fromJson(json.fields["subscription_type"]),
                userLevel = CommonUserLevel.fromJson(json.fields["user_level"]),
            )
        }
    }
}
