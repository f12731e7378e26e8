/*
 * Carries the reply to an in-app purchase charge order creation: a numeric code, a message and an
 * OrderPublicIAPCreateChargeOrderData payload. toJson writes them under data, code and message,
 * and fromJson reads the same keys back.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class OrderPublicIAPCreateChargeOrderResponse( public val data: OrderPublicIAPCreateChargeOrderData? = null, public val code: Double? = null, public val message: String? = null, ) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to bamValueOrNull(data),
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): OrderPublicIAPCreateChargeOrderResponse? {
      if (json == null) {
        return null
      }
      // data is parsed by readObject with OrderPublicIAPCreateChargeOrderData.fromJson, which
      // returns null for a null object. That class then parses common_data through its own
      // delegated fromJson, a second nested layer.
      return OrderPublicIAPCreateChargeOrderResponse(
        readObject(json.fields["data"]) { OrderPublicIAPCreateChargeOrderData.fromJson(it) },
        readDouble(json.fields["code"]),
        readString(json.fields["message"]),
      )
    }
  }
}
