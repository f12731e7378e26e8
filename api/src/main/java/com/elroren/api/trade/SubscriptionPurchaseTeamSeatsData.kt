/*
 * Carries the result of a team-seat purchase: a nested QR-code info object plus order,
 * payment-parameter, app and merchant strings. It converts this to and from a BamValue object. The
 * nested value goes to bamValueOrNull as a whole on write and is rebuilt through
 * CommonQRCodeInfo.fromJson on read.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class SubscriptionPurchaseTeamSeatsData(
  public val qrCodeInfo: CommonQRCodeInfo? = null,
  public val orderId: String? = null,
  public val payParams: String? = null,
  public val appId: String? = null,
  public val merchantId: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "qr_code_info" to bamValueOrNull(qrCodeInfo),
    "order_id" to bamValueOrNull(orderId),
    "pay_params" to bamValueOrNull(payParams),
    "app_id" to bamValueOrNull(appId),
    "merchant_id" to bamValueOrNull(merchantId)
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): SubscriptionPurchaseTeamSeatsData? {
      if (json == null) return null
      return SubscriptionPurchaseTeamSeatsData(
        qrCodeInfo = readObject(json.fields["qr_code_info"]) { CommonQRCodeInfo.fromJson(it) },
        orderId = readString(json.fields["order_id"]),
        payParams = readString(json.fields["pay_params"]),
        appId = readString(json.fields["app_id"]),
        merchantId = readString(json.fields["merchant_id"])
      )
    }
  }
}
