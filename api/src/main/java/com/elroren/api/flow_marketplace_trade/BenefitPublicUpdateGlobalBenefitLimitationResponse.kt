/*
 * Holds a numeric code and a message and maps them to and from a BamValue object under the keys
 * code and msg.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class BenefitPublicUpdateGlobalBenefitLimitationResponse(
  val code: Double? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to code.bamValueOrNull(),
    "msg" to msg.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BenefitPublicUpdateGlobalBenefitLimitationResponse? {
      // A null object gives null, so callers must tell an absent response apart from one whose
      // fields are empty.
      if (json == null) return null
      return BenefitPublicUpdateGlobalBenefitLimitationResponse(
        code = json.fields["code"].readDouble(),
        msg = json.fields["msg"].readString(),
      )
    }
  }
}
