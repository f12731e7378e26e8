/*
 * Carries the parameters for fetching one trade order: an order id and a realTimePayStatus flag,
 * serialised to and from a BamValue object under snake_case keys.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

public data class OrderGetTradeOrderRequest(
  public val orderId: String? = null,
  public val realTimePayStatus: Boolean? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
      "order_id" to bamValueOrNull(orderId),
      "real_time_pay_status" to bamValueOrNull(realTimePayStatus)
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): OrderGetTradeOrderRequest? {
      // Null input yields null; a key absent from fields is looked up as null and handed to its
      // reader.
      if (json == null) return null
      return OrderGetTradeOrderRequest(
          orderId = readString(json.fields["order_id"]),
          realTimePayStatus = readBoolean(json.fields["real_time_pay_status"])
      )
    }
  }
}
