/*
 * Carries an extra benefit and an enterprise id to and from BamValue objects, using the snake_case
 * keys "extra_benefit" and "enterprise_id" in both toJson and the companion fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class BenefitPublicCreateUserExtraBenefitRequest(
    public val extraBenefit: BenefitUserExtraBenefit? = null,
    public val enterpriseId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "extra_benefit" to bamValueOrNull(extraBenefit),
    "enterprise_id" to bamValueOrNull(enterpriseId),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): BenefitPublicCreateUserExtraBenefitRequest? {
      if (json == null) return null
      return BenefitPublicCreateUserExtraBenefitRequest(
        extraBenefit = json.fields["extra_benefit"].readObject { BenefitUserExtraBenefit.fromJson(it) },
        enterpriseId = json.fields["enterprise_id"].readString(),
      )
    }
  }
}
