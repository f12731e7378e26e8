/*
 * Pairs a subscription type with a user level and converts both to and from a BamValue object
 * under the subscription_type and user_level keys.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

data class OrderSubscriptionInfo(
    val subscriptionType: CommonSubscriptionType? = null,
    val userLevel: CommonUserLevel? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "subscription_type" to subscriptionType.bamValueOrNull(),
        "user_level" to userLevel.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OrderSubscriptionInfo? {
            if (json == null) {
                return null
            }
            // Both values go straight to their types' fromJson, which receive the raw field and
            // decide how to decode it.
            return OrderSubscriptionInfo(
                subscriptionType = CommonSubscriptionType.fromJson(json.fields["subscription_type"]),
                userLevel = CommonUserLevel.fromJson(json.fields["user_level"]),
            )
        }
    }
}
