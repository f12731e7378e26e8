/*
 * Decodes and encodes the reply to the pricing-rules query: a nested data object with the rules,
 * plus a numeric code and a message. fromJson hands "data" to
 * PriceRuleGetPricingRulesData.fromJson, which in turn decodes each rule.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PriceRuleGetPricingRulesResponse(
    val data: PriceRuleGetPricingRulesData? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    /**
     * code is typed Double, so Kotlin checks on it must use Double literals such as 0.0, since
     * comparing a Double? with the Int literal 0 does not compile.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject("data" to bamValueOrNull(data),
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PriceRuleGetPricingRulesResponse? {
            if (json == null) return null
            // The data object is decoded only through readObject, so the nested rules pass through
            // both fromJson layers in turn.
            return PriceRuleGetPricingRulesResponse(
                data = readObject(json.fields["data"]) { v -> PriceRuleGetPricingRulesData.fromJson(v) },
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }
}
