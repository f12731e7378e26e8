/*
 * Holds the pricing rules returned by a rule lookup, writing the list under "rules" and rebuilding
 * it element by element when parsing.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

public data class PriceRuleGetPricingRulesData(
    public val rules: List<PriceRulePricingRule>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "rules" to rules.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PriceRuleGetPricingRulesData? {
            val obj = json ?: return null
            return PriceRuleGetPricingRulesData(
                rules = obj.fields["rules"].readList { x -> x.readObject { PriceRulePricingRule.fromJson(it) } },
            )
        }
    }
}
