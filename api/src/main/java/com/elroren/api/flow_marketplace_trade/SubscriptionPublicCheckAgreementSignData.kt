/*
 * Wraps a single agreement status, read from and written to the "status" key of a BamValue object.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

data class SubscriptionPublicCheckAgreementSignData(
  val status: CommonAgreementStatus? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "status" to status.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicCheckAgreementSignData? {
      if (json == null) return null
      return SubscriptionPublicCheckAgreementSignData(
        CommonAgreementStatus.fromJson(json.fields["status"]),
      )
    }
  }
}
