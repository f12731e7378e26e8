/*
 * Wraps the result of a pricing rule lookup: a nested data object holding the rules, plus a
 * numeric code and a message, each under a key of the same name.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class PriceRuleGetPricingRulesResponse(
    public val data: PriceRuleGetPricingRulesData? = null,
    public val code: Double? = null,
    public val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to data.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PriceRuleGetPricingRulesResponse? {
            val obj = json ?: return null
            return PriceRuleGetPricingRulesResponse(
                data = obj.fields["data"].readObject { PriceRuleGetPricingRulesData.fromJson(it) },
                code = obj.fields["code"].readDouble(),
                message = obj.fields["message"].readString(),
            )
        }
    }
}
