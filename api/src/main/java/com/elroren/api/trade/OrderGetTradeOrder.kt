/*
 * Models one trade order as five optional fields and converts it to and from a BamValue object
 * keyed by snake_case names. toJson writes each property under its key, and the companion fromJson
 * reads the same keys back, handing the four enum-like fields to their own fromJson readers.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class OrderGetTradeOrder(
  public val orderId: String? = null,
  public val scene: CommonScene? = null,
  public val status: CommonOrderStatus? = null,
  public val orderType: CommonOrderType? = null,
  public val payStatus: CommonPayStatus? = null,
) : BamJsonSerializable {
  /**
   * These keys must match the ones read in fromJson; changing one side without the other breaks
   * the round trip.
   */
  public override fun toJson(): BamValue.ObjectValue = bamObject(
      "order_id" to bamValueOrNull(orderId),
      "scene" to bamValueOrNull(scene),
      "status" to bamValueOrNull(status),
      "order_type" to bamValueOrNull(orderType),
      "pay_status" to bamValueOrNull(payStatus)
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): OrderGetTradeOrder? {
      // A null input gives null, but any non-null object, even one with no fields, yields an
      // instance.
      if (json == null) return null
      return OrderGetTradeOrder(
          orderId = readString(json.fields["order_id"]),
          scene = CommonScene.fromJson(json.fields["scene"]),
          status = CommonOrderStatus.fromJson(json.fields["status"]),
          orderType = CommonOrderType.fromJson(json.fields["order_type"]),
          payStatus = CommonPayStatus.fromJson(json.fields["pay_status"])
      )
    }
  }
}
