/*
 * Holds the reply to a subscription product detail lookup: an optional nested detail object, a
 * numeric code and a message. toJson and fromJson use the same three JSON keys, so renaming a key
 * in one requires the same change in the other.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SubscriptionPublicGetSubscriptionProductDetailResponse(
  val data: SubscriptionSubscriptionProductDetail? = null,
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson() = bamObject(
      "data" to bamValueOrNull(data),
      "code" to bamValueOrNull(code),
      "message" to bamValueOrNull(message)
  )
  companion object {
    // A null object yields null rather than an empty response. The nested detail is built by
    // handing its raw field to readObject with SubscriptionSubscriptionProductDetail.fromJson.
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicGetSubscriptionProductDetailResponse? {
      if (json == null) return null
      return SubscriptionPublicGetSubscriptionProductDetailResponse(
        data = readObject(json.fields["data"]) { SubscriptionSubscriptionProductDetail.fromJson(it) },
        code = readDouble(json.fields["code"]),
        message = readString(json.fields["message"])
      )
    }
  }
}
