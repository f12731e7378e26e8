/*
 * Maps a subscription refund record to and from a BamValue object: toJson writes each property
 * under a snake_case key, and the companion fromJson reads those same keys back, so the key
 * strings in both methods must match.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64

data class SubscriptionRefundInfo(
    /**
     * 是否已退款
     */
    val isRefunded: Boolean? = null,
    /**
     * 退款金额
     */
    val refundAmount: String? = null,
    /**
     * 剩余额度
     */
    val remainQuota: String? = null
) : BamJsonSerializable {
  /**
   * Both amounts are kept as String but are written through the int64 number helper, so they are
   * sent as numbers, not as text.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "is_refunded" to bamValueOrNull(isRefunded),
      "refund_amount" to bamInt64NumberOrNull(refundAmount),
      "remain_quota" to bamInt64NumberOrNull(remainQuota)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionRefundInfo? {
      // A null object gives null, not an instance with every field null.
      json ?: return null
      return SubscriptionRefundInfo(
          isRefunded = readBoolean(json.fields["is_refunded"]),
          refundAmount = readInt64(json.fields["refund_amount"]),
          remainQuota = readInt64(json.fields["remain_quota"])
      )
    }
  }
}
