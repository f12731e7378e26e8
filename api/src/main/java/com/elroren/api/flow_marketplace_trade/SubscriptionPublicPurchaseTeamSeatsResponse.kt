/*
 * Wraps the reply to a team-seat purchase as a data, code and message triple that converts to and
 * from a BamValue object. toJson writes the three fields under the same keys that fromJson reads,
 * so renaming a key means changing it in both places.
 */
package com.elroren.api.flow_marketplace_trade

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
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "data" to bamValueOrNull(data),
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
        )
    }


    companion object {
        /**
         * Returns null only when the whole object is null. Otherwise each field is read by its
         * key, and data is handed to SubscriptionPurchaseTeamSeatsData.fromJson through
         * readObject.
         */
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicPurchaseTeamSeatsResponse? = json?.let {
            SubscriptionPublicPurchaseTeamSeatsResponse(
                data = readObject(it.fields["data"]) { value -> SubscriptionPurchaseTeamSeatsData.fromJson(value) },
                code = readDouble(it.fields["code"]),
                message = readString(it.fields["message"]),
            )
        }
    }
}
