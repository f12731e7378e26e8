/*
 * Wraps a subscription-detail result together with a numeric code and a message, mapped to and
 * from a BamValue object under "data", "code" and "message". The nested "data" object is decoded
 * by SubscriptionSubscriptionDetail.fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SubscriptionPublicGetSubscriptionDetailResponse(
  val data: SubscriptionSubscriptionDetail? = null,
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "data" to bamValueOrNull(data),
      "code" to bamValueOrNull(code),
      "message" to bamValueOrNull(message),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicGetSubscriptionDetailResponse? {
      if (json == null) return null
      // The arguments are positional, so their order must match the constructor: data, code,
      // message. A missing "data" key is passed to readObject as null.
      return SubscriptionPublicGetSubscriptionDetailResponse(
        readObject(json.fields["data"]) { SubscriptionSubscriptionDetail.fromJson(it) },
        readDouble(json.fields["code"]),
        readString(json.fields["message"]),
      )
    }
  }
}
