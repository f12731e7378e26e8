/*
 * Holds the reply to the V2 product detail lookup. It has the same data, code and message keys as
 * the first version, but its data is a SubscriptionSubscriptionProductDetailV2.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SubscriptionPublicGetSubscriptionProductDetailV2Response(
  val data: SubscriptionSubscriptionProductDetailV2? = null,
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson() = bamObject(
      "data" to bamValueOrNull(data),
      "code" to bamValueOrNull(code),
      "message" to bamValueOrNull(message)
  )
  companion object {
    // A null object yields null. Otherwise the nested data is built by passing its raw field to
    // readObject with SubscriptionSubscriptionProductDetailV2.fromJson, and code is read as a
    // Double.
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicGetSubscriptionProductDetailV2Response? {
      if (json == null) return null
      return SubscriptionPublicGetSubscriptionProductDetailV2Response(
        data = readObject(json.fields["data"]) { SubscriptionSubscriptionProductDetailV2.fromJson(it) },
        code = readDouble(json.fields["code"]),
        message = readString(json.fields["message"])
      )
    }
  }
}
