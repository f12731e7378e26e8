/*
 * Maps an extra-benefit record to and from a BamValue object under the keys benefit_type,
 * resource_id and item_info. The record holds a benefit type, a resource id and a nested
 * BenefitCommonCounter. fromJson hands the nested item_info object to
 * BenefitCommonCounter.fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class BenefitUserExtraBenefit(
    val benefitType: CommonBenefitType? = null,
    val resourceId: String? = null,
    val itemInfo: BenefitCommonCounter? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "benefit_type" to bamValueOrNull(benefitType),
      "resource_id" to bamValueOrNull(resourceId),
      "item_info" to bamValueOrNull(itemInfo),
  )

  companion object {
    // A null input returns null. The raw benefit_type value goes to CommonBenefitType.fromJson,
    // which decides how absent values are handled.
    fun fromJson(json: BamValue.ObjectValue?): BenefitUserExtraBenefit? {
      if (json == null) return null
      return BenefitUserExtraBenefit(
          benefitType = CommonBenefitType.fromJson(json.fields["benefit_type"]),
          resourceId = readString(json.fields["resource_id"]),
          itemInfo = readObject(json.fields["item_info"]) { obj ->
            BenefitCommonCounter.fromJson(obj)
          },
      )
    }
  }
}
