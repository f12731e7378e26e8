/*
 * Describes a request to activate a user's benefit for a list of resource IDs under one benefit
 * type and account type, and converts it to and from a BamValue object.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

/** 
 *
 * @property benefitType 权益类型 
 * @property resourceIds 资源ID列表 
 * @property accountType 用户账户类型 
 */
data class BenefitPublicMActivateUserBenefitReq(
  val benefitType: CommonBenefitType? = null,
  val resourceIds: List<String>? = null,
  val accountType: CommonCozeAccountType? = null,
) : BamJsonSerializable {
  
  /**
   * These keys must match the ones fromJson reads below.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "benefit_type" to bamValueOrNull(benefitType),
    "resource_ids" to bamValueOrNull(resourceIds),
    "account_type" to bamValueOrNull(accountType),
  )
  
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BenefitPublicMActivateUserBenefitReq? {
      if (json == null) return null
      // resource_ids is read with readList, which applies readString to each element, and the two
      // enum fields are decoded by their own types' fromJson.
      return BenefitPublicMActivateUserBenefitReq(
        benefitType = CommonBenefitType.fromJson(json.fields["benefit_type"]),
        resourceIds = readList(json.fields["resource_ids"]) { value ->
          readString(value)
        },
        accountType = CommonCozeAccountType.fromJson(json.fields["account_type"]),
      )
    }
  }
}
