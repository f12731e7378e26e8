/*
 * Carries the reply from creating a top-up charge order: the order id, payment parameters, QR-code
 * details, app id and merchant id. These are mirrored between Kotlin properties and snake_case
 * BamValue keys.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 创建追充订单响应
 */
data class OrderCreateChargeOrder(
  val orderId: String? = null,
  val payParams: String? = null,
  val qrCodeInfo: CommonQRCodeInfo? = null,
  val appId: String? = null,
  val merchantId: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "order_id" to bamValueOrNull(orderId),
    "pay_params" to bamValueOrNull(payParams),
    "qr_code_info" to bamValueOrNull(qrCodeInfo),
    "app_id" to bamValueOrNull(appId),
    "merchant_id" to bamValueOrNull(merchantId),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): OrderCreateChargeOrder? {
      if (json == null) return null
      // Only qr_code_info is a nested object, decoded through CommonQRCodeInfo.fromJson; the other
      // four keys are read as plain strings under the same names toJson writes.
      return OrderCreateChargeOrder(
        orderId = readString(json.fields["order_id"]),
        payParams = readString(json.fields["pay_params"]),
        qrCodeInfo = readObject(json.fields["qr_code_info"]) { CommonQRCodeInfo.fromJson(it) },
        appId = readString(json.fields["app_id"]),
        merchantId = readString(json.fields["merchant_id"]),
      )
    }
  }
}
