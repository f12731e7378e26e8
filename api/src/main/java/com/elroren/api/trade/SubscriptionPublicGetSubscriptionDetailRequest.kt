/*
 * Holds a subscription type and a list of chargeable entity types for a subscription-detail
 * request, serialized under "subscribe_type" and "cost_rule_types". On read, each value is decoded
 * by the fromJson of its own type.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList

data class SubscriptionPublicGetSubscriptionDetailRequest(
  val subscribeType: CommonSubscriptionType? = null,
  val costRuleTypes: List<CommonChargeableEntityType>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "subscribe_type" to bamValueOrNull(subscribeType),
      "cost_rule_types" to bamValueOrNull(costRuleTypes),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicGetSubscriptionDetailRequest? {
      if (json == null) return null
      // The type field goes straight to CommonSubscriptionType.fromJson with the raw field value.
      // The list goes through readList, which hands each element to
      // CommonChargeableEntityType.fromJson.
      return SubscriptionPublicGetSubscriptionDetailRequest(
        CommonSubscriptionType.fromJson(json.fields["subscribe_type"]),
        readList(json.fields["cost_rule_types"]) { CommonChargeableEntityType.fromJson(it) },
      )
    }
  }
}
