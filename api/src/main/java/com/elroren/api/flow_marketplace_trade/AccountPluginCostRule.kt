/*
 * Carries a plugin's name, icon and per-call token cost, and maps them to and from a BamValue
 * object; fromJson reads the same three keys that toJson writes.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class AccountPluginCostRule(
  val pluginName: String? = null,
  val pluginIcon: String? = null,
  val perFuncationCallTokenCost: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "plugin_name" to bamValueOrNull(pluginName),
    "plugin_icon" to bamValueOrNull(pluginIcon),
    "per_funcation_call_token_cost" to bamInt64NumberOrNull(perFuncationCallTokenCost)
  )

  companion object {
    // Returns null for a null object. The cost stays a String, read with readInt64 to mirror
    // bamInt64NumberOrNull in toJson.
    fun fromJson(json: BamValue.ObjectValue?): AccountPluginCostRule? {
      if (json == null) return null
      return AccountPluginCostRule(
        pluginName = json.fields["plugin_name"].readString(),
        pluginIcon = json.fields["plugin_icon"].readString(),
        perFuncationCallTokenCost = json.fields["per_funcation_call_token_cost"].readInt64()
      )
    }
  }
}
