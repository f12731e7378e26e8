/*
 * Describes refund state, a refunded flag plus a refund amount and a remaining quota, and converts
 * it to and from a BamValue object.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64

public data class SubscriptionRefundInfo(
  public val isRefunded: Boolean? = null,
  public val refundAmount: String? = null,
  public val remainQuota: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "is_refunded" to bamValueOrNull(isRefunded),
    "refund_amount" to bamInt64NumberOrNull(refundAmount),
    "remain_quota" to bamInt64NumberOrNull(remainQuota)
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): SubscriptionRefundInfo? {
      if (json == null) return null
      return SubscriptionRefundInfo(
        isRefunded = readBoolean(json.fields["is_refunded"]),
        refundAmount = readInt64(json.fields["refund_amount"]),
        remainQuota = readInt64(json.fields["remain_quota"])
      )
    }
  }
}
