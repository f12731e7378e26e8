/*
 * Maps a fallback flag and its reason between Kotlin properties and a BamValue object with
 * snake_case keys, with fromJson and toJson as the two directions.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class SubscriptionDistributionExtInfo(
    val fallback: Boolean? = null,
    val fallbackReason: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionDistributionExtInfo? {
            // A null object yields null; any other object, even one missing both keys, still
            // yields an instance.
            if (json == null) return null
            return SubscriptionDistributionExtInfo(
                readBoolean(json.fields["fallback"]),
                readString(json.fields["fallback_reason"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "fallback" to bamValueOrNull(fallback),
        "fallback_reason" to bamValueOrNull(fallbackReason),
    )
}
