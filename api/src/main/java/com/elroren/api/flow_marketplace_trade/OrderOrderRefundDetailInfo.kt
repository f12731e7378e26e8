/*
 * Holds the refund details of an order and converts them to and from a BamValue object: merchant
 * and order ids, total and refundable amounts, and a reverse status. The two amounts are strings
 * paired with the int64 helpers, and both ids stay plain strings.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class OrderOrderRefundDetailInfo(
    public val merchantOrderId: String? = null,
    public val orderId: String? = null,
    public val totalAmount: String? = null,
    public val refundableAmount: String? = null,
    public val refundStatus: CommonOrderReverseStatus? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "merchant_order_id" to bamValueOrNull(merchantOrderId),
          "order_id" to bamValueOrNull(orderId),
          "total_amount" to bamInt64NumberOrNull(totalAmount),
          "refundable_amount" to bamInt64NumberOrNull(refundableAmount),
          "refund_status" to bamValueOrNull(refundStatus),
      )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): OrderOrderRefundDetailInfo? {
      // A null object gives a null result rather than an empty record. When the object is present
      // but a key is absent, the fields lookup returns null and that null is passed to the reader.
      if (json == null) return null
      return OrderOrderRefundDetailInfo(
          merchantOrderId = readString(json.fields["merchant_order_id"]),
          orderId = readString(json.fields["order_id"]),
          totalAmount = readInt64(json.fields["total_amount"]),
          refundableAmount = readInt64(json.fields["refundable_amount"]),
          refundStatus = CommonOrderReverseStatus.fromJson(json.fields["refund_status"]),
      )
    }
  }
}
