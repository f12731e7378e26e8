/*
 * Converts an order record to and from a BamValue object: its ids, name, placed time, amounts,
 * refund data, pay channel and order type. Integer-valued fields are held as strings, written with
 * bamInt64NumberOrNull and read with readInt64. The nested pay channel and order type use their
 * own types' conversions. A round trip works only while toJson and fromJson keep identical keys.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

public data class OrderOrderInfo(
    public val orderId: String? = null,
    public val productId: String? = null,
    public val productName: String? = null,
    public val placedTime: String? = null,
    public val amount: String? = null,
    public val payChannelInfo: CommonPayChannelInfo? = null,
    public val refundAmount: String? = null,
    public val refundReason: String? = null,
    public val orderType: CommonOrderType? = null,
) : BamJsonSerializable {
  /**
   * order_id is written as a plain value, while product_id goes through the int64 helper, so the
   * two ids are not encoded alike.
   */
  public override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "order_id" to bamValueOrNull(orderId),
          "product_id" to bamInt64NumberOrNull(productId),
          "product_name" to bamValueOrNull(productName),
          "placed_time" to bamInt64NumberOrNull(placedTime),
          "amount" to bamInt64NumberOrNull(amount),
          "pay_channel_info" to bamValueOrNull(payChannelInfo),
          "refund_amount" to bamInt64NumberOrNull(refundAmount),
          "refund_reason" to bamValueOrNull(refundReason),
          "order_type" to bamValueOrNull(orderType),
      )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): OrderOrderInfo? {
      if (json == null) return null
      // The pay channel is read through readObject with CommonPayChannelInfo.fromJson, but the raw
      // order_type field is passed straight to CommonOrderType.fromJson.
      return OrderOrderInfo(
          orderId = readString(json.fields["order_id"]),
          productId = readInt64(json.fields["product_id"]),
          productName = readString(json.fields["product_name"]),
          placedTime = readInt64(json.fields["placed_time"]),
          amount = readInt64(json.fields["amount"]),
          payChannelInfo = readObject(json.fields["pay_channel_info"]) { value -> CommonPayChannelInfo.fromJson(value) },
          refundAmount = readInt64(json.fields["refund_amount"]),
          refundReason = readString(json.fields["refund_reason"]),
          orderType = CommonOrderType.fromJson(json.fields["order_type"]),
      )
    }
  }
}
