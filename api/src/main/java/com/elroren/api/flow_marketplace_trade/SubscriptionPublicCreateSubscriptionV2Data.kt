/*
 * Holds the result fields of creating a subscription and converts them to and from a BamValue
 * object. toJson maps each property to a snake_case key, and the companion fromJson reads the same
 * keys back, handing the nested qr_code_info object to CommonQRCodeInfo.fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so an instance can be built from a partial
 * object; the key strings in toJson and fromJson must stay identical for a value to survive a
 * round trip.
 */
public data class SubscriptionPublicCreateSubscriptionV2Data(
    public val subscribeId: String? = null,
    public val qrCodeInfo: CommonQRCodeInfo? = null,
    public val orderId: String? = null,
    public val agreementOrderId: String? = null,
    public val payParams: String? = null,
    public val appId: String? = null,
    public val merchantId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "subscribe_id" to bamValueOrNull(subscribeId),
        "qr_code_info" to bamValueOrNull(qrCodeInfo),
        "order_id" to bamValueOrNull(orderId),
        "agreement_order_id" to bamValueOrNull(agreementOrderId),
        "pay_params" to bamValueOrNull(payParams),
        "app_id" to bamValueOrNull(appId),
        "merchant_id" to bamValueOrNull(merchantId))

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicCreateSubscriptionV2Data? {
            if (json == null) return null
            return SubscriptionPublicCreateSubscriptionV2Data(
            subscribeId = json.fields["subscribe_id"].readString(),
            qrCodeInfo = json.fields["qr_code_info"].readObject { CommonQRCodeInfo.fromJson(it) },
            orderId = json.fields["order_id"].readString(),
            agreementOrderId = json.fields["agreement_order_id"].readString(),
            payParams = json.fields["pay_params"].readString(),
            appId = json.fields["app_id"].readString(),
            merchantId = json.fields["merchant_id"].readString(),
            )
        }
    }
}
