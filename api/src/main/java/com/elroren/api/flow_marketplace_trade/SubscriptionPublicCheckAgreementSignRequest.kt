/*
 * Holds one optional agreement sign order number and maps it to and from the snake_case
 * "agreement_sign_order_no" key of a BamValue object.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SubscriptionPublicCheckAgreementSignRequest(
  val agreementSignOrderNo: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "agreement_sign_order_no" to agreementSignOrderNo.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicCheckAgreementSignRequest? {
      // Null input returns null instead of an instance with a null order number, so the two cases
      // stay distinguishable.
      if (json == null) return null
      return SubscriptionPublicCheckAgreementSignRequest(
        json.fields["agreement_sign_order_no"].readString(),
      )
    }
  }
}
