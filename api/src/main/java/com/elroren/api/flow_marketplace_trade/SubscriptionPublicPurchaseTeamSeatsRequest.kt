/*
 * Models a request to buy team seats, carrying a seat count, the Cookie and Tt-Agw-Client-Ip
 * values and an auto-renew flag, and converts it to and from a BamValue object. toJson and
 * fromJson use the same four keys, so renaming a key on only one side breaks the round trip.
 */
package com.elroren.api.flow_marketplace_trade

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
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "seat_count" to bamValueOrNull(this.seatCount),
            "Cookie" to bamValueOrNull(this.cookie),
            "Tt-Agw-Client-Ip" to bamValueOrNull(this.ttAgwClientIp),
            "enable_auto_renew" to bamValueOrNull(this.enableAutoRenew),
        )
    }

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
