/*
 * Carries the payload of a create-subscription reply and converts it to and from the Bam JSON
 * object model. toJson writes every property under a fixed snake_case key, and the companion
 * fromJson reads the same keys back, so a key renamed in one method must be renamed in the other.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class SubscriptionPublicCreateSubscriptionV2Data(
    public val subscribeId: String? = null,
    public val qrCodeInfo: CommonQRCodeInfo? = null,
    public val orderId: String? = null,
    public val agreementOrderId: String? = null,
    public val payParams: String? = null,
    public val appId: String? = null,
    public val merchantId: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "subscribe_id" to bamValueOrNull(subscribeId),
        "qr_code_info" to bamValueOrNull(qrCodeInfo),
        "order_id" to bamValueOrNull(orderId),
        "agreement_order_id" to bamValueOrNull(agreementOrderId),
        "pay_params" to bamValueOrNull(payParams),
        "app_id" to bamValueOrNull(appId),
        "merchant_id" to bamValueOrNull(merchantId),
    )

    public companion object {
        // A null object yields null; otherwise each key is read on its own, and qr_code_info is
        // passed to readObject with CommonQRCodeInfo.fromJson as the builder for the nested value.
        public fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicCreateSubscriptionV2Data? = if (json == null) null else SubscriptionPublicCreateSubscriptionV2Data(
            subscribeId = readString(json.fields["subscribe_id"]),
            qrCodeInfo = readObject(json.fields["qr_code_info"]) { CommonQRCodeInfo.fromJson(it) },
            orderId = readString(json.fields["order_id"]),
            agreementOrderId = readString(json.fields["agreement_order_id"]),
            payParams = readString(json.fields["pay_params"]),
            appId = readString(json.fields["app_id"]),
            merchantId = readString(json.fields["merchant_id"]),
        )
    }
}
