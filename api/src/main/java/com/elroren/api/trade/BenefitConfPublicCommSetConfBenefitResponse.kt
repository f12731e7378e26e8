/*
 * Holds the reply to a set-benefit-configuration call, which is just a numeric code and a message.
 * It maps to and from a BamValue object under the keys code and message.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class BenefitConfPublicCommSetConfBenefitResponse(
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to code.bamValueOrNull(),
    "message" to message.bamValueOrNull(),
  )

  companion object {
    // Returns null for a null object instead of a response whose fields are all null.
    fun fromJson(json: BamValue.ObjectValue?): BenefitConfPublicCommSetConfBenefitResponse? =
      if (json == null) null else BenefitConfPublicCommSetConfBenefitResponse(
        code = json.fields["code"].readDouble(),
        message = json.fields["message"].readString(),
      )
  }
}
