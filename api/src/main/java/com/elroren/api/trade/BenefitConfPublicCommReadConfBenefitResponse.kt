/*
 * Carries the reply to a read of a benefit configuration: a nested data object, a numeric code and
 * a message. It converts to and from a BamValue object under the keys data, code and message.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BenefitConfPublicCommReadConfBenefitResponse(
  val `data`: BenefitConfPublicCommReadConfBenefitData? = null,
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to `data`.bamValueOrNull(),
    "code" to code.bamValueOrNull(),
    "message" to message.bamValueOrNull(),
  )

  companion object {
    // A null input gives null rather than an empty response. The nested data is built by passing
    // its field to readObject with BenefitConfPublicCommReadConfBenefitData.fromJson.
    fun fromJson(json: BamValue.ObjectValue?): BenefitConfPublicCommReadConfBenefitResponse? =
      if (json == null) null else BenefitConfPublicCommReadConfBenefitResponse(
        `data` = json.fields["data"].readObject { BenefitConfPublicCommReadConfBenefitData.fromJson(it) },
        code = json.fields["code"].readDouble(),
        message = json.fields["message"].readString(),
      )
  }
}
