/*
 * Maps distribution extension info between the camelCase Kotlin properties and an object value
 * keyed in snake_case, in both directions. toJson and fromJson use the same two keys, so a value
 * written by one is read back by the other.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

/** 分发扩展信息 */
public data class SubscriptionDistributionExtInfo(
    public val fallback: Boolean? = null,
    public val fallbackReason: String? = null,
) : BamJsonSerializable {
    /**
     * Builds the object from exactly two entries, "fallback" and "fallback_reason".
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "fallback" to bamValueOrNull(fallback),
            "fallback_reason" to bamValueOrNull(fallbackReason),
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): SubscriptionDistributionExtInfo? {
            if (json == null) return null
            return SubscriptionDistributionExtInfo(
                fallback = readBoolean(json.fields["fallback"]),
                fallbackReason = readString(json.fields["fallback_reason"]),
            )
        }
    }
}
