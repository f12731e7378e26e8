/*
 * Holds the reply to a benefit-type lookup: a numeric code, a message and a
 * SubscriptionBenefitTypeInfoData payload, mapped to and from a BamValue object. It has the same
 * shape as the get-all-subscriptions response with a different payload type. code is read with
 * readDouble into a Double, so checks against whole-number codes compare Double values such as
 * 0.0.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SubscriptionPublicGetBenefitTypeInfoResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: SubscriptionBenefitTypeInfoData? = null
) : BamJsonSerializable {
    /**
     * Convert [SubscriptionPublicGetBenefitTypeInfoResponse] to a JSON object.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data)
    )

    companion object {
        /**
         * Build [SubscriptionPublicGetBenefitTypeInfoResponse] from a JSON object.
         */
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicGetBenefitTypeInfoResponse? {
            // Null input returns null, so callers cannot assume a response object exists.
            if (json == null) return null
            return SubscriptionPublicGetBenefitTypeInfoResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"], { SubscriptionBenefitTypeInfoData.fromJson(it) })
            )
        }
    }
}
