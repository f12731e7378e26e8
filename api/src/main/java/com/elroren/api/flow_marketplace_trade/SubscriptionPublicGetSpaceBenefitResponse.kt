/*
 * Converts a space-benefit response envelope, made of a data payload, a numeric code and a
 * message, to and from a BamValue object, with toJson and fromJson using the same three keys.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SubscriptionPublicGetSpaceBenefitResponse(
    val data: SubscriptionSpaceBenefit? = null,
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        Pair("data", bamValueOrNull(data)),
        Pair("code", bamValueOrNull(code)),
        Pair("message", bamValueOrNull(message))
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicGetSpaceBenefitResponse? {
            if (json == null) return null
            // The payload is decoded by passing the "data" field through readObject with
            // SubscriptionSpaceBenefit.fromJson, while code is read as a Double and message as a
            // String.
            return SubscriptionPublicGetSpaceBenefitResponse(data = readObject(json.fields["data"]) { v -> SubscriptionSpaceBenefit.fromJson(v) }, code = readDouble(json.fields["code"]), message = readString(json.fields["message"]))
        }
    }
}
