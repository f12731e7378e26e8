/*
 * Describes a cost rule with a chargeable entity type, a name, a tips link and a list of rule
 * items, and converts it to and from a BAM object. fromJson hands the type to
 * CommonChargeableEntityType.fromJson and each list element to SubscriptionCostRuleItem.fromJson,
 * so those types decide how the nested parts are parsed.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class SubscriptionCostRule(
  val type: CommonChargeableEntityType? = null,
  val name: String? = null,
  val items: List<SubscriptionCostRuleItem?>? = null,
  val tipsLink: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "type" to type.bamValueOrNull(),
    "name" to name.bamValueOrNull(),
    "items" to items.bamValueOrNull(),
    "tips_link" to tipsLink.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionCostRule? {
      // A null object returns null before any nested parsing starts.
      val fields = json?.fields ?: return null
      return SubscriptionCostRule(
        type = CommonChargeableEntityType.fromJson(fields["type"]),
        name = fields["name"].readString(),
        items = fields["items"].readList { it.readObject { value -> SubscriptionCostRuleItem.fromJson(value) } },
        tipsLink = fields["tips_link"].readString()
      )
    }
  }
}
