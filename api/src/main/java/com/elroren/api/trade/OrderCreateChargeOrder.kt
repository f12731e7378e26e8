/*
 * Holds what creating a charge order returns: the order id, payment parameters, QR code details
 * and the app and merchant ids. toJson and fromJson use the same five snake_case keys, so a value
 * survives a round trip through BamValue.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class OrderCreateChargeOrder(
    val orderId: String? = null,
    val payParams: String? = null,
    val qrCodeInfo: CommonQRCodeInfo? = null,
    val appId: String? = null,
    val merchantId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "order_id" to orderId.bamValueOrNull(),
            "pay_params" to payParams.bamValueOrNull(),
            "qr_code_info" to qrCodeInfo.bamValueOrNull(),
            "app_id" to appId.bamValueOrNull(),
            "merchant_id" to merchantId.bamValueOrNull(),
        )

    companion object {
        // qr_code_info is the only nested field and is decoded by CommonQRCodeInfo.fromJson;
        // pay_params stays an opaque string and is not parsed here.
        fun fromJson(json: BamValue.ObjectValue?): OrderCreateChargeOrder? = json?.let {
            OrderCreateChargeOrder(
                orderId = it.fields["order_id"].readString(),
                payParams = it.fields["pay_params"].readString(),
                qrCodeInfo = it.fields["qr_code_info"].readObject { value -> CommonQRCodeInfo.fromJson(value) },
                appId = it.fields["app_id"].readString(),
                merchantId = it.fields["merchant_id"].readString(),
            )
        }
    }
}
