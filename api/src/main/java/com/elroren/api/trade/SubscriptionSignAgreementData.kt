/*
 * Bundles an agreement sign order number, pay parameters, optional QR code info, an app id and a
 * merchant id. It converts them to and from a BamValue object under snake_case keys. qr_code_info
 * is the only nested object; the rest are plain strings.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * payParams is kept as one opaque string; any structure inside it is not parsed here.
 */
data class SubscriptionSignAgreementData(
    val agreementSignOrderNo: String? = null,
    val payParams: String? = null,
    val qrCodeInfo: CommonQRCodeInfo? = null,
    val appId: String? = null,
    val merchantId: String? = null,
) : BamJsonSerializable {
    /**
     * The keys here must match those read in fromJson for a value to survive a round trip.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "agreement_sign_order_no" to bamValueOrNull(agreementSignOrderNo),
            "pay_params" to bamValueOrNull(payParams),
            "qr_code_info" to bamValueOrNull(qrCodeInfo),
            "app_id" to bamValueOrNull(appId),
            "merchant_id" to bamValueOrNull(merchantId),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionSignAgreementData? {
            // Returns null for a null object; qr_code_info is unwrapped with readObject before
            // CommonQRCodeInfo.fromJson sees it.
            if (json == null) return null
            return SubscriptionSignAgreementData(
                agreementSignOrderNo = readString(json.fields["agreement_sign_order_no"]),
                payParams = readString(json.fields["pay_params"]),
                qrCodeInfo = readObject(json.fields["qr_code_info"]) { CommonQRCodeInfo.fromJson(it) },
                appId = readString(json.fields["app_id"]),
                merchantId = readString(json.fields["merchant_id"]),
            )
        }
    }
}
