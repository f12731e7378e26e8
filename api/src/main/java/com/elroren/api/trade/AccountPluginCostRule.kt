/*
 * Carries a plugin's name, icon and per-call token cost for an account, and converts them to and
 * from a BamValue JSON object. toJson and the companion fromJson use the same three snake_case
 * keys, and the cost travels as a string through the int64 helpers.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class AccountPluginCostRule(
    public val pluginName: String? = null,
    public val pluginIcon: String? = null,
    public val perFuncationCallTokenCost: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "plugin_name" to bamValueOrNull(pluginName),
        "plugin_icon" to bamValueOrNull(pluginIcon),
        "per_funcation_call_token_cost" to bamInt64NumberOrNull(perFuncationCallTokenCost),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AccountPluginCostRule? {
            // A null input returns null rather than a rule with every field empty.
            if (json == null) return null
            return AccountPluginCostRule(
                pluginName = readString(json.fields["plugin_name"]),
                pluginIcon = readString(json.fields["plugin_icon"]),
                perFuncationCallTokenCost = readInt64(json.fields["per_funcation_call_token_cost"]),
            )
        }
    }
}
