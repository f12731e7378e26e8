/*
 * Models the create-charge-order response as an optional OrderPublicIAPCreateChargeOrderData
 * payload plus a code and a message. fromJson passes the nested payload to that class's fromJson
 * through readObject. toJson writes the three keys under the same names fromJson reads.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class OrderPublicIAPCreateChargeOrderResponse(
  val data: OrderPublicIAPCreateChargeOrderData? = null,
  val code: Double? = null,
  val message: String? = null
): BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to bamValueOrNull(data),
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message)
  )


  companion object {
    fun fromJson(json: BamValue.ObjectValue?): OrderPublicIAPCreateChargeOrderResponse? {
      if (json == null) return null
      return OrderPublicIAPCreateChargeOrderResponse(data = readObject(json.fields["data"]) { OrderPublicIAPCreateChargeOrderData.fromJson(it) }, code = readDouble(json.fields["code"]), message = readString(json.fields["message"]))
    }
  }
}
