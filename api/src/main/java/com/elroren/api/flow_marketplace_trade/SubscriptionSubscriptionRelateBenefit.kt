/*
 * Holds an optional collaborate quota as a subscription benefit and converts it to and from a JSON
 * object under the key collaborate_quota.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

/**
 * SubscriptionSubscriptionRelateBenefit related benefit info for subscription
 */
public data class SubscriptionSubscriptionRelateBenefit(
    val collaborateQuota: SubscriptionCollaborateQuota? = null,
) : BamJsonSerializable {
    /**
     * This key must match the one fromJson reads, or a round trip loses the quota.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "collaborate_quota" to bamValueOrNull(collaborateQuota),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): SubscriptionSubscriptionRelateBenefit? {
            // A null input gives a null result, not an empty benefit.
            if (json == null) return null
            // readObject passes the nested value to SubscriptionCollaborateQuota.fromJson.
            val collaborateQuotaField = readObject(json.fields["collaborate_quota"]) { value -> com.elroren.api.flow_marketplace_trade.SubscriptionCollaborateQuota.fromJson(value) }
            return SubscriptionSubscriptionRelateBenefit(collaborateQuotaField)
        }
    }
}
