/*
 * Converts a subscription detail (current and next user info and renewal info, benefit counters
 * keyed by benefit type, resource packages and user plans) to and from a BamValue object, with
 * each property under a snake_case key. fromJson reads the same keys that toJson writes. The
 * benefit map is the one place needing care, because its enum keys are turned into text on write
 * and parsed back from that text on read.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamMap
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.getWireText
import com.elroren.api.readList
import com.elroren.api.readMap
import com.elroren.api.readObject

/**
 * Subscription resource and benefit detail.
 */
data class SubscriptionSubscriptionDetailV2(
  val userBasicInfo: SubscriptionUserBasicInfo? = null,
  val benefitTypeInfos: Map<CommonBenefitType, BenefitCommonCounter>? = null,
  val resourcePackages: List<SubscriptionResourcePackage>? = null,
  val renewalInfo: SubscriptionSubscriptionRenewalInfo? = null,
  val nextUserBasicInfo: SubscriptionUserBasicInfo? = null,
  val nextRenewalInfo: SubscriptionSubscriptionRenewalInfo? = null,
  val userPlans: List<SubscriptionUserPlanSubscribeRecordDetail>? = null,
) : BamJsonSerializable {
  /**
   * Object keys are text, so each benefit type's wire value becomes text and a trailing ".0" is
   * cut off, so a wire text of "2.0" is written as the key "2".
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "user_basic_info" to bamValueOrNull(userBasicInfo),
    "benefit_type_infos" to bamMap(benefitTypeInfos) { getWireText(it.wireValue).removeSuffix(".0") },
    "resource_packages" to bamValueOrNull(resourcePackages),
    "renewal_info" to bamValueOrNull(renewalInfo),
    "next_user_basic_info" to bamValueOrNull(nextUserBasicInfo),
    "next_renewal_info" to bamValueOrNull(nextRenewalInfo),
    "user_plans" to bamValueOrNull(userPlans),
  )

  companion object {
    // A null json gives null; otherwise every property is read from its key.
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionSubscriptionDetailV2? = json?.let {
      SubscriptionSubscriptionDetailV2(
        userBasicInfo = it.fields["user_basic_info"].readObject { value -> SubscriptionUserBasicInfo.fromJson(value) },
        benefitTypeInfos = it.fields["benefit_type_infos"].readMap(
          { key -> key.toDoubleOrNull()?.let { parsed -> CommonBenefitType.fromJson(BamValue.NumberValue(parsed)) } ?: CommonBenefitType.fromJson(BamValue.StringValue(key)) },
          { value -> value.readObject { item -> BenefitCommonCounter.fromJson(item) } },
        ),
        resourcePackages = it.fields["resource_packages"].readList { value -> value.readObject { item -> SubscriptionResourcePackage.fromJson(item) } },
        renewalInfo = it.fields["renewal_info"].readObject { value -> SubscriptionSubscriptionRenewalInfo.fromJson(value) },
        nextUserBasicInfo = it.fields["next_user_basic_info"].readObject { value -> SubscriptionUserBasicInfo.fromJson(value) },
        nextRenewalInfo = it.fields["next_renewal_info"].readObject { value -> SubscriptionSubscriptionRenewalInfo.fromJson(value) },
        userPlans = it.fields["user_plans"].readList { value -> value.readObject { item -> SubscriptionUserPlanSubscribeRecordDetail.fromJson(item) } },
      )
    }
  }
}
