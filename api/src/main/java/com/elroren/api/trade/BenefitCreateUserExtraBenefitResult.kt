/*
 * Wraps the benefit identifier returned when an extra user benefit is created. toJson and fromJson
 * both store it under the benefit_id key.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BenefitCreateUserExtraBenefitResult(
  val benefitId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "benefit_id" to benefitId.bamValueOrNull(),
  )

  companion object {
    // A null input yields null, not a result with a null benefitId.
    fun fromJson(json: BamValue.ObjectValue?): BenefitCreateUserExtraBenefitResult? =
      if (json == null) null else BenefitCreateUserExtraBenefitResult(
        benefitId = json.fields["benefit_id"].readString(),
      )
  }
}
