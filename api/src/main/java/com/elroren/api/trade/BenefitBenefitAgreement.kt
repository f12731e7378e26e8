/*
 * Holds an agreement's URL and name as optional strings and converts them to and from a BamValue
 * object keyed agreement_url and agreement_name.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BenefitBenefitAgreement(
  val agreementUrl: String? = null,
  val agreementName: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "agreement_url" to bamValueOrNull(agreementUrl),
    "agreement_name" to bamValueOrNull(agreementName),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BenefitBenefitAgreement? {
      // A null object yields null rather than an instance with both fields null.
      if (json == null) return null
      return BenefitBenefitAgreement(
        readString(json.fields["agreement_url"]),
        readString(json.fields["agreement_name"]),
      )
    }
  }
}
