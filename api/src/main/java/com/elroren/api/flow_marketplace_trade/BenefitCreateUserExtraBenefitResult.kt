/*
 * Wraps a single benefit id string, written under the benefit_id key by toJson and read back from
 * that key by fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 结构为 BenefitCreateUserExtraBenefitResult
 */
public data class BenefitCreateUserExtraBenefitResult(
  public val benefitId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject("benefit_id" to
      bamValueOrNull(benefitId))

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): BenefitCreateUserExtraBenefitResult? {
      // Null input yields null; otherwise the id is read with readString, so callers get it as
      // text.
      if (json == null) return null
      return BenefitCreateUserExtraBenefitResult(
          benefitId = readString(json.fields["benefit_id"]),
      )
    }
  }
}
