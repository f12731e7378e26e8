/*
 * Converts benefit type details between this class and a BamValue object under four snake_case
 * keys. toJson writes every property through bamValueOrNull. On reading, user_level and
 * resource_type go straight to their enum's fromJson with the raw value. common_counter is first
 * unwrapped by readObject and then handed to CommonCommonCounter.fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class SubscriptionBenefitTypeInfo(val userLevel: CommonUserLevel? = null, val commonCounter: CommonCommonCounter? = null, val resourceId: String? = null, val resourceType: CommonBenefitEntityType? = null) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject("user_level" to bamValueOrNull(userLevel), "common_counter" to bamValueOrNull(commonCounter), "resource_id" to bamValueOrNull(resourceId), "resource_type" to bamValueOrNull(resourceType))
  companion object {
    // A null input object returns null instead of an empty instance.
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionBenefitTypeInfo? = if (json == null) null else SubscriptionBenefitTypeInfo(userLevel = CommonUserLevel.fromJson(json.fields["user_level"]), commonCounter = readObject(json.fields["common_counter"]) { CommonCommonCounter.fromJson(it) }, resourceId = readString(json.fields["resource_id"]), resourceType = CommonBenefitEntityType.fromJson(json.fields["resource_type"]))
  }
}
