/*
 * Holds one named group of subscription cost rules and converts it to and from a BamValue object
 * keyed by snake_case names. toJson writes each property under its key, and the companion fromJson
 * reads the same keys back. It hands the group type to SubscriptionCostGroupType.fromJson and each
 * element of cost_rules to SubscriptionCostRule.fromJson, so nested values are parsed by their own
 * classes.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class SubscriptionCostRuleGroup(
  val costGroupType: SubscriptionCostGroupType? = null,
  val costGroupName: String? = null,
  val tipsLink: String? = null,
  val costRules: List<SubscriptionCostRule>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "cost_group_type" to costGroupType.bamValueOrNull(),
    "cost_group_name" to costGroupName.bamValueOrNull(),
    "tips_link" to tipsLink.bamValueOrNull(),
    "cost_rules" to costRules.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionCostRuleGroup? {
      // A null input yields null rather than a group with every property unset.
      if (json == null) return null
      return SubscriptionCostRuleGroup(
        costGroupType = SubscriptionCostGroupType.fromJson(json.fields["cost_group_type"]),
        costGroupName = json.fields["cost_group_name"].readString(),
        tipsLink = json.fields["tips_link"].readString(),
        costRules = json.fields["cost_rules"].readList { value -> value.readObject { obj -> SubscriptionCostRule.fromJson(obj) } },
      )
    }
  }
}
