/*
 * Wraps the admin product detail reply as a data payload plus a numeric code and a message, and
 * converts it to and from a BamValue object. fromJson decodes the nested payload through
 * SubscriptionAdminGetSubscriptionProductDetailData, so one call parses the whole reply.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class SubscriptionAdminGetSubscriptionProductDetailResponse(
  public val `data`: SubscriptionAdminGetSubscriptionProductDetailData? = null,
  public val code: Double? = null,
  public val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to bamValueOrNull(`data`),
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
  )

  public companion object {
    public fun fromJson(`value`: BamValue.ObjectValue?): SubscriptionAdminGetSubscriptionProductDetailResponse? {
      // A null object gives a null response rather than an empty one.
      if (`value` == null) return null
      return SubscriptionAdminGetSubscriptionProductDetailResponse(
        `data` = readObject(`value`.fields["data"]) { SubscriptionAdminGetSubscriptionProductDetailData.fromJson(it) },
        code = readDouble(`value`.fields["code"]),
        message = readString(`value`.fields["message"]),
      )
    }
  }
}
