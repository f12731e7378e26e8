/*
 * Carries the result of placing an escrow order, which is a charge order payload plus a code and
 * message, and converts it to and from a BamValue object with matching keys.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class OrderPublicEscrowPlaceOrderResponse(
  val data: OrderCreateChargeOrder? = null,
  /**
   * Return code
   */
  val code: Double? = null,
  /**
   * Information returned
   */
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to bamValueOrNull(data),
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
  )

  companion object {
    // A null object gives null; the nested data object goes through readObject to
    // OrderCreateChargeOrder.fromJson, while code is read as a Double.
    fun fromJson(json: BamValue.ObjectValue?): OrderPublicEscrowPlaceOrderResponse? {
      if (json == null) return null
      return OrderPublicEscrowPlaceOrderResponse(
        data = readObject(json.fields["data"]) { OrderCreateChargeOrder.fromJson(it) },
        code = readDouble(json.fields["code"]),
        message = readString(json.fields["message"]),
      )
    }
  }
}
