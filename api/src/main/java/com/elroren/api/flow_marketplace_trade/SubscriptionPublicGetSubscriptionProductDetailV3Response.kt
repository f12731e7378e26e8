/*
 * Wraps the product-detail reply as data, a numeric code and a message, mapping each to the keys
 * data, code and message in both directions.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SubscriptionPublicGetSubscriptionProductDetailV3Response(
  val data: SubscriptionSubscriptionProductDetailV3? = null,
  val code: Double? = null,
  val message: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to bamValueOrNull(data),
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicGetSubscriptionProductDetailV3Response? {
      if (json == null) return null
      // Data is decoded by passing its field through readObject with the nested type's fromJson as
      // the builder, and code is read as a Double rather than an integer.
      return SubscriptionPublicGetSubscriptionProductDetailV3Response(
        data = readObject(json.fields["data"]) { SubscriptionSubscriptionProductDetailV3.fromJson(it) },
        code = readDouble(json.fields["code"]),
        message = readString(json.fields["message"])
      )
    }
  }
}
