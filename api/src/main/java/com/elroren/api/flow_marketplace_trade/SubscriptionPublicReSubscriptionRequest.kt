/*
 * Holds the inputs for a re-subscription call: a subscribe id plus Cookie and Tt-Agw-Client-Ip
 * values. It maps them to and from a BamValue object under matching keys.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SubscriptionPublicReSubscriptionRequest(
    val subscribeId: String? = null,
    val cookie: String? = null,
    val ttAgwClientIp: String? = null,
) : BamJsonSerializable {
    /**
     * The header-style keys keep their capitalised, hyphenated spelling, while subscribe_id is
     * snake case. fromJson looks up these exact strings, so both sides must change together.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "subscribe_id" to bamValueOrNull(subscribeId),
            "Cookie" to bamValueOrNull(cookie),
            "Tt-Agw-Client-Ip" to bamValueOrNull(ttAgwClientIp),
        )
    }


    companion object {
        /**
         * A null input gives a null request rather than one with every field empty.
         */
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicReSubscriptionRequest? = json?.let {
            SubscriptionPublicReSubscriptionRequest(
                subscribeId = readString(it.fields["subscribe_id"]),
                cookie = readString(it.fields["Cookie"]),
                ttAgwClientIp = readString(it.fields["Tt-Agw-Client-Ip"]),
            )
        }
    }
}
