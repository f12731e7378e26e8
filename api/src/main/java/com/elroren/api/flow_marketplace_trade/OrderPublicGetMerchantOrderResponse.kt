/*
 * Wraps the reply to a merchant-order query, pairing a numeric code and a message with a nested
 * OrderGetMerchantOrderData. It is mapped to and from a BamValue object under the keys code,
 * message and data.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class OrderPublicGetMerchantOrderResponse(
  val code: Double? = null,
  val message: String? = null,
  val data: OrderGetMerchantOrderData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "code" to bamValueOrNull(code),
      "message" to bamValueOrNull(message),
      "data" to bamValueOrNull(data)
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): OrderPublicGetMerchantOrderResponse? {
      if (json == null) return null
      return OrderPublicGetMerchantOrderResponse(
        code = readDouble(json.fields["code"]),
        message = readString(json.fields["message"]),
        data = readObject(json.fields["data"]) { OrderGetMerchantOrderData.fromJson(it) }
      )
    }
  }
}
