/*
 * Models the charge-order creation response: an optional OrderCreateChargeOrder payload with a
 * numeric code and a message. It converts to and from a BamValue object using the keys data, code
 * and message.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class OrderPublicCreateChargeOrderResponse(
  val data: OrderCreateChargeOrder? = null,
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to data.bamValueOrNull(),
    "code" to code.bamValueOrNull(),
    "message" to message.bamValueOrNull(),
  )

  companion object {
    // The nested data object goes through readObject, which hands it to
    // OrderCreateChargeOrder.fromJson; code is read as a Double, not an integer.
    fun fromJson(json: BamValue.ObjectValue?): OrderPublicCreateChargeOrderResponse? {
      if (json == null) return null
      return OrderPublicCreateChargeOrderResponse(
        data = json.fields["data"].readObject { OrderCreateChargeOrder.fromJson(it) },
        code = json.fields["code"].readDouble(),
        message = json.fields["message"].readString(),
      )
    }
  }
}
