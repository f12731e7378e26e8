/*
 * Maps a team-seat purchase request to and from a BamValue object. toJson and the companion
 * fromJson share the keys seat_count, Cookie, Tt-Agw-Client-Ip and enable_auto_renew, so each key
 * must be spelled and cased the same in both.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SubscriptionPublicPurchaseTeamSeatsRequest(
    val seatCount: Double? = null,
    val cookie: String? = null,
    val ttAgwClientIp: String? = null,
    val enableAutoRenew: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "seat_count" to bamValueOrNull(seatCount),
        "Cookie" to bamValueOrNull(cookie),
        "Tt-Agw-Client-Ip" to bamValueOrNull(ttAgwClientIp),
        "enable_auto_renew" to bamValueOrNull(enableAutoRenew),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicPurchaseTeamSeatsRequest? {
            if (json == null) return null
            return SubscriptionPublicPurchaseTeamSeatsRequest(
                seatCount = readDouble(json.fields["seat_count"]),
                cookie = readString(json.fields["Cookie"]),
                ttAgwClientIp = readString(json.fields["Tt-Agw-Client-Ip"]),
                enableAutoRenew = readBoolean(json.fields["enable_auto_renew"]),
            )
        }
    }
}
