/*
 * Holds a subscription plan's active and expire times and converts them to and from a BamValue
 * JSON object under the keys active_time and expire_time.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

/**
 * The times are String properties, but they are read with readInt64 and written with
 * bamInt64NumberOrNull, so each carries a 64-bit integer as text and goes back on the wire as a
 * number.
 */
data class SubscriptionSubscriptionPlan(
    val activeTime: String? = null,
    val expireTime: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionSubscriptionPlan? {
            if (json == null) {
                return null
            }
            return SubscriptionSubscriptionPlan(
                activeTime = json.fields["active_time"].readInt64(),
                expireTime = json.fields["expire_time"].readInt64()
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "active_time" to activeTime.bamInt64NumberOrNull(),
            "expire_time" to expireTime.bamInt64NumberOrNull()
        )
    }
}
