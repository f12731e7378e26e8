/*
 * Converts three optional string fields to and from a JSON-style object. toJson writes each
 * property under a fixed key, and the companion's fromJson reads the same keys back into a new
 * instance. Both directions spell the keys independently, so a key renamed in one must be renamed
 * in the other or a round trip loses that field.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class SubscriptionPublicReSubscriptionRequest(
    public val subscribeId: String? = null,
    public val cookie: String? = null,
    public val ttAgwClientIp: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "subscribe_id" to bamValueOrNull(this.subscribeId),
            "Cookie" to bamValueOrNull(this.cookie),
            "Tt-Agw-Client-Ip" to bamValueOrNull(this.ttAgwClientIp),
        )
    }

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicReSubscriptionRequest? {
            if (json == null) {
                return null
            }
            // A non-null input builds an instance from the three key lookups, with no check that
            // any of the keys is present.
            return SubscriptionPublicReSubscriptionRequest(
                subscribeId = readString(json.fields["subscribe_id"]),
                cookie = readString(json.fields["Cookie"]),
                ttAgwClientIp = readString(json.fields["Tt-Agw-Client-Ip"]),
            )
        }
    }
}
