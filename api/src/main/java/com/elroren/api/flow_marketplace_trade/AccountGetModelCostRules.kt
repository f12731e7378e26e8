/*
 * Holds two lists of cost rules, one for models and one for plugins, and converts them to and from
 * BamValue objects keyed by snake_case names. When decoding, each list element is read as an
 * object and passed to the matching rule type's fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class AccountGetModelCostRules(
    val modelCostRules: List<AccountModelCostRule>? = null,
    val pluginCostRules: List<AccountPluginCostRule>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "model_cost_rules" to bamValueOrNull(modelCostRules),
        "plugin_cost_rules" to bamValueOrNull(pluginCostRules)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AccountGetModelCostRules? {
            if (json == null) return null
            return AccountGetModelCostRules(
                modelCostRules = readList(json.fields["model_cost_rules"]) { value -> readObject(value) { item -> AccountModelCostRule.fromJson(item) } },
                pluginCostRules = readList(json.fields["plugin_cost_rules"]) { value -> readObject(value) { item -> AccountPluginCostRule.fromJson(item) } }
            )
        }
    }
}
