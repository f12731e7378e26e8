/*
 * Carries the response of a cancel-agreement call, a nullable data payload plus a numeric code and
 * a message, and converts it to and from a BamValue object keyed by the same names.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SubscriptionPublicCancelAgreementResponse(
  val data: SubscriptionCancelAgreementData? = null,
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to data.bamValueOrNull(),
    "code" to code.bamValueOrNull(),
    "message" to message.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicCancelAgreementResponse? {
      if (json == null) return null
      // Arguments are positional, so their order must match the constructor's data, code, message
      // order; the nested data object is decoded through SubscriptionCancelAgreementData.fromJson.
      return SubscriptionPublicCancelAgreementResponse(
        json.fields["data"].readObject { SubscriptionCancelAgreementData.fromJson(it) },
        json.fields["code"].readDouble(),
        json.fields["message"].readString(),
      )
    }
  }
}
