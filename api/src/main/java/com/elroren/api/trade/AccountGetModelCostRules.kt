/*
 * Holds two separate rule lists, one for models and one for plugins, and maps them to and from a
 * BamValue object. In fromJson, each list element is parsed by its own element type's fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class AccountGetModelCostRules(
    val modelCostRules: List<AccountModelCostRule>? = null,
    val pluginCostRules: List<AccountPluginCostRule>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "model_cost_rules" to bamValueOrNull(modelCostRules),
        "plugin_cost_rules" to bamValueOrNull(pluginCostRules),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AccountGetModelCostRules? {
            if (json == null) return null
            // The two lists are read independently from model_cost_rules and plugin_cost_rules.
            // Either one can be set while the other stays unset.
            return AccountGetModelCostRules(
                modelCostRules = readList(json.fields["model_cost_rules"]) { value ->
                    readObject(value) { AccountModelCostRule.fromJson(it) }
                },
                pluginCostRules = readList(json.fields["plugin_cost_rules"]) { value ->
                    readObject(value) { AccountPluginCostRule.fromJson(it) }
                },
            )
        }
    }
}
