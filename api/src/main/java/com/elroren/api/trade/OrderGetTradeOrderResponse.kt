/*
 * Wraps the reply to an order lookup: an optional OrderGetTradeOrder under data, plus a numeric
 * code and a message. toJson nests the order's own serialisation, and fromJson passes the data
 * object to OrderGetTradeOrder.fromJson through readObject.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class OrderGetTradeOrderResponse(
  public val `data`: OrderGetTradeOrder? = null,
  public val code: Double? = null,
  public val message: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
      "data" to bamValueOrNull(`data`),
      "code" to bamValueOrNull(code),
      "message" to bamValueOrNull(message)
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): OrderGetTradeOrderResponse? {
      if (json == null) return null
      // readObject takes a lambda, so the nested order is parsed by OrderGetTradeOrder.fromJson,
      // which itself returns null for a null object.
      return OrderGetTradeOrderResponse(
          `data` = readObject(json.fields["data"], { OrderGetTradeOrder.fromJson(it) }),
          code = readDouble(json.fields["code"]),
          message = readString(json.fields["message"])
      )
    }
  }
}
