/*
 * Holds a subscription's expiry flag and expiry time, converting them to and from the JSON object
 * model under matching keys in toJson and fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64

data class PublicApiUserSubscriptionInfo(
    val isExpired: Boolean? = null,
    val expireAt: String? = null,
) : BamJsonSerializable {
    /**
     * expireAt is a String, yet toJson writes it through the int64 helper and fromJson reads it
     * with readInt64, so its type and both helpers must change together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "is_expired" to bamValueOrNull(isExpired),
        "expire_at" to bamInt64NumberOrNull(expireAt),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiUserSubscriptionInfo? = json?.let {
            PublicApiUserSubscriptionInfo(
                isExpired = readBoolean(it.fields["is_expired"]),
                expireAt = readInt64(it.fields["expire_at"]),
            )
        }
    }
}
