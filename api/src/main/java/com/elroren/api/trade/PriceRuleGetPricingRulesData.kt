/*
 * Wraps the list of pricing rules returned by the pricing-rules query; the response embeds this
 * object under "data", and each list element is decoded through PriceRulePricingRule.fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class PriceRuleGetPricingRulesData(
    val rules: List<PriceRulePricingRule>? = null,
) : BamJsonSerializable {
    /**
     * Writes the list under "rules", the same key fromJson reads, so a decoded value re-encodes to
     * that field.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject("rules" to bamValueOrNull(rules))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PriceRuleGetPricingRulesData? {
            // Null input yields no data object at all, not one with an empty list.
            if (json == null) return null
            return PriceRuleGetPricingRulesData(
                rules = readList(json.fields["rules"]) { elem -> readObject(elem) { v -> PriceRulePricingRule.fromJson(v) } },
            )
        }
    }
}
