/*
 * Holds what a team seats purchase returns: a nested QR code info object and four payment string
 * fields. The QR code info is decoded through CommonQRCodeInfo.fromJson, and the strings are read
 * straight from their snake_case keys. toJson writes all five fields back under the same keys.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class SubscriptionPurchaseTeamSeatsData(
    val qrCodeInfo: CommonQRCodeInfo? = null,
    val orderId: String? = null,
    val payParams: String? = null,
    val appId: String? = null,
    val merchantId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "qr_code_info" to qrCodeInfo.bamValueOrNull(),
        "order_id" to orderId.bamValueOrNull(),
        "pay_params" to payParams.bamValueOrNull(),
        "app_id" to appId.bamValueOrNull(),
        "merchant_id" to merchantId.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionPurchaseTeamSeatsData? {
            if (json == null) return null
            return SubscriptionPurchaseTeamSeatsData(
                qrCodeInfo = readObject(json.fields["qr_code_info"]) { value -> CommonQRCodeInfo.fromJson(value) },
                orderId = readString(json.fields["order_id"]),
                payParams = readString(json.fields["pay_params"]),
                appId = readString(json.fields["app_id"]),
                merchantId = readString(json.fields["merchant_id"])
            )
        }
    }
}
