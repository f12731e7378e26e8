/*
 * Wraps a space-benefit result together with a numeric code and a message. toJson writes the three
 * properties under "data", "code" and "message", and fromJson reads the same keys back, handing
 * the nested "data" object to SubscriptionSpaceBenefit.fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SubscriptionPublicGetSpaceBenefitResponse(
  val data: SubscriptionSpaceBenefit? = null,
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "data" to bamValueOrNull(data),
      "code" to bamValueOrNull(code),
      "message" to bamValueOrNull(message),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicGetSpaceBenefitResponse? {
      if (json == null) return null
      // The arguments are positional, so their order must stay data, code, message to match the
      // constructor.
      return SubscriptionPublicGetSpaceBenefitResponse(
        readObject(json.fields["data"]) { SubscriptionSpaceBenefit.fromJson(it) },
        readDouble(json.fields["code"]),
        readString(json.fields["message"]),
      )
    }
  }
}
