/*
 * Describes one cost rule item and converts it to and from a BamValue object: a name, an icon URL,
 * a list of price entries, a free-form tools object and a type. fromJson reads each key with a
 * typed reader and passes every price_list element to SubscriptionCostRulePrice.fromJson. The
 * tools value stays a raw map of BamValue instead of a typed class.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class SubscriptionCostRuleItem(
  val name: String? = null,
  val iconUrl: String? = null,
  val priceList: List<SubscriptionCostRulePrice>? = null,
  val tools: Map<String, BamValue>? = null,
  val type: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "name" to name.bamValueOrNull(),
    "icon_url" to iconUrl.bamValueOrNull(),
    "price_list" to priceList.bamValueOrNull(),
    "tools" to tools.bamValueOrNull(),
    "type" to type.bamInt64NumberOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionCostRuleItem? {
      if (json == null) return null
      return SubscriptionCostRuleItem(
        name = json.fields["name"].readString(),
        iconUrl = json.fields["icon_url"].readString(),
        priceList = json.fields["price_list"].readList { value -> value.readObject { obj -> SubscriptionCostRulePrice.fromJson(obj) } },
        tools = json.fields["tools"].readJsonObject(),
        type = json.fields["type"].readInt64(),
      )
    }
  }
}
