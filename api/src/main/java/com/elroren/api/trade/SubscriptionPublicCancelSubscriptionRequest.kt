/*
 * Maps the fields for cancelling a subscription to and from a BamValue object. fromJson reads the
 * same four keys that toJson writes and returns null for a null input.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class SubscriptionPublicCancelSubscriptionRequest(
    val subscribeId: String? = null,
    val subscribeType: CommonSubscriptionType? = null,
    val cookie: String? = null,
    val ttAgwClientIp: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "subscribe_id" to bamValueOrNull(this.subscribeId),
        "subscribe_type" to bamValueOrNull(this.subscribeType),
        "Cookie" to bamValueOrNull(this.cookie),
        "Tt-Agw-Client-Ip" to bamValueOrNull(this.ttAgwClientIp),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicCancelSubscriptionRequest? = json?.let {
            SubscriptionPublicCancelSubscriptionRequest(
                subscribeId = readString(it.fields["subscribe_id"]),
                subscribeType = CommonSubscriptionType.fromJson(it.fields["subscribe_type"]),
                cookie = readString(it.fields["Cookie"]),
                ttAgwClientIp = readString(it.fields["Tt-Agw-Client-Ip"]),
            )
        }
    }
}
