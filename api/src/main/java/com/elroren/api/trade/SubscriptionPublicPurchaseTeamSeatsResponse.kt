/*
 * Holds the reply to a team-seat purchase as data, code and message, and converts it to and from a
 * BamValue object. The nested data is parsed by SubscriptionPurchaseTeamSeatsData.fromJson through
 * readObject.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SubscriptionPublicPurchaseTeamSeatsResponse(
    val data: SubscriptionPurchaseTeamSeatsData? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicPurchaseTeamSeatsResponse? {
            // A null object gives null; otherwise a missing key passes null to its read helper.
            if (json == null) return null
            return SubscriptionPublicPurchaseTeamSeatsResponse(
                data = readObject(json.fields["data"]) { SubscriptionPurchaseTeamSeatsData.fromJson(it) },
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }
}
