/*
 * Holds a subscription benefit's user level, CommonCommonCounter, resource id and resource type,
 * and maps them to and from a Bam JSON object under snake_case keys.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

data class SubscriptionBenefitTypeInfo(
  val userLevel: CommonUserLevel? = null,
  val commonCounter: CommonCommonCounter? = null,
  val resourceId: String? = null,
  val resourceType: CommonBenefitEntityType? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "user_level" to bamValueOrNull(userLevel),
    "common_counter" to bamValueOrNull(commonCounter),
    "resource_id" to bamValueOrNull(resourceId),
    "resource_type" to bamValueOrNull(resourceType),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionBenefitTypeInfo? {
      if (json == null) return null
      // The counter is a nested object, so it goes through readObject with
      // CommonCommonCounter.fromJson. User level and resource type get their raw field values
      // directly.
      return SubscriptionBenefitTypeInfo(
        userLevel = CommonUserLevel.fromJson(json.fields["user_level"]),
        commonCounter = com.elroren.api.readObject(json.fields["common_counter"]) { CommonCommonCounter.fromJson(it) },
        resourceId = com.elroren.api.readString(json.fields["resource_id"]),
        resourceType = CommonBenefitEntityType.fromJson(json.fields["resource_type"]),
      )
    }
  }
}
