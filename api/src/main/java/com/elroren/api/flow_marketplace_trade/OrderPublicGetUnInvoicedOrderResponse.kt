/*
 * Maps the un-invoiced order lookup reply to and from a BamValue object. toJson writes code,
 * message and data under fixed keys. fromJson reads the same keys back and passes the data object
 * to OrderUnInvoicedOrderData.fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class OrderPublicGetUnInvoicedOrderResponse( public val code: Double? = null, public val message: String? = null, public val data: OrderUnInvoicedOrderData? = null, ) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
    "data" to bamValueOrNull(data),
  )

  public companion object {
    // A null object yields a null response, not a response whose properties are all null. The keys
    // read here must stay identical to those written in toJson, or a round trip loses values.
    public fun fromJson(json: BamValue.ObjectValue?): OrderPublicGetUnInvoicedOrderResponse? {
      if (json == null) {
        return null
      }
      return OrderPublicGetUnInvoicedOrderResponse(
        readDouble(json.fields["code"]),
        readString(json.fields["message"]),
        readObject(json.fields["data"]) { OrderUnInvoicedOrderData.fromJson(it) },
      )
    }
  }
}
