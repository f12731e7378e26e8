/*
 * Names an extra benefit to disable within an enterprise and converts it to and from BamValue
 * objects under the keys "benefit_id" and "enterprise_id".
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class BenefitPublicDisableUserExtraBenefitRequest(
    public val benefitId: String? = null,
    public val enterpriseId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "benefit_id" to bamInt64NumberOrNull(benefitId),
    "enterprise_id" to bamValueOrNull(enterpriseId),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): BenefitPublicDisableUserExtraBenefitRequest? {
      if (json == null) return null
      return BenefitPublicDisableUserExtraBenefitRequest(
        benefitId = json.fields["benefit_id"].readInt64(),
        enterpriseId = json.fields["enterprise_id"].readString(),
      )
    }
  }
}
