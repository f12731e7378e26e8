/*
 * Holds the reply to a get-all-subscriptions call: a detail payload, a numeric code and a message,
 * converted to and from a BamValue object. The nested data field is written with bamValueOrNull.
 * On read, the raw field goes to readObject with SubscriptionAllSubscriptionDetail.fromJson as the
 * builder, so parsing of the payload's inner fields is left to that class.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SubscriptionPublicGetAllSubscriptionResponse(
    val data: SubscriptionAllSubscriptionDetail? = null,
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    /**
     * Convert [SubscriptionPublicGetAllSubscriptionResponse] to a JSON object.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message)
    )

    companion object {
        /**
         * Build [SubscriptionPublicGetAllSubscriptionResponse] from a JSON object.
         */
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicGetAllSubscriptionResponse? {
            // A null object gives a null response, so callers must handle a missing reply before
            // reading code or data.
            if (json == null) return null
            return SubscriptionPublicGetAllSubscriptionResponse(
                data = readObject(json.fields["data"], { SubscriptionAllSubscriptionDetail.fromJson(it) }),
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"])
            )
        }
    }
}
