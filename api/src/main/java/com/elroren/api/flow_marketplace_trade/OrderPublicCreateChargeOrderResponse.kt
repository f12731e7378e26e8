/*
 * Holds the reply to a charge-order request, a payload plus code and message, and converts it to
 * and from a BamValue object under the keys data, code and message.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class OrderPublicCreateChargeOrderResponse(
    public val data: OrderCreateChargeOrder? = null,
    public val code: Double? = null,
    public val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "data" to bamValueOrNull(this.data),
      "code" to bamValueOrNull(this.code),
      "message" to bamValueOrNull(this.message),
      )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): OrderPublicCreateChargeOrderResponse? {
      // A null object gives a null response.
      if (json == null) return null
      // The data object is handed through readObject to OrderCreateChargeOrder.fromJson, while
      // code is read as a Double.
      return OrderPublicCreateChargeOrderResponse(
          data = readObject(json.fields["data"]) { OrderCreateChargeOrder.fromJson(it) },
          code = readDouble(json.fields["code"]),
          message = readString(json.fields["message"]),
      )
    }
  }
}
