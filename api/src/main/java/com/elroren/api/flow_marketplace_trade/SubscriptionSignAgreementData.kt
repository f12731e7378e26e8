/*
 * Holds the data from signing a subscription agreement: a sign order number, payment parameters,
 * optional QR code details, and app and merchant identifiers. fromJson and toJson use matching
 * snake_case keys. qr_code_info is the only nested object, and it is built through readObject with
 * CommonQRCodeInfo.fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 签约订阅协议数据
 * @property agreementSignOrderNo 签约订单号
 * @property payParams 支付参数
 * @property qrCodeInfo 二维码信息
 * @property appId 应用ID
 * @property merchantId 商户ID
 */
data class SubscriptionSignAgreementData(
    val agreementSignOrderNo: String? = null,
    val payParams: String? = null,
    val qrCodeInfo: CommonQRCodeInfo? = null,
    val appId: String? = null,
    val merchantId: String? = null
) : BamJsonSerializable {
    companion object {
        /**
         * payParams is stored as the raw pay_params string, and its contents are not parsed or
         * checked here.
         */
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionSignAgreementData? {
            if (json == null) return null
            return SubscriptionSignAgreementData(
                agreementSignOrderNo = readString(json.fields["agreement_sign_order_no"]),
                payParams = readString(json.fields["pay_params"]),
                qrCodeInfo = readObject(json.fields["qr_code_info"]) { CommonQRCodeInfo.fromJson(it) },
                appId = readString(json.fields["app_id"]),
                merchantId = readString(json.fields["merchant_id"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        // The nested qrCodeInfo is passed to bamValueOrNull the same way as the string fields,
        // under the same key that fromJson reads.
        return bamObject(
            "agreement_sign_order_no" to bamValueOrNull(agreementSignOrderNo),
            "pay_params" to bamValueOrNull(payParams),
            "qr_code_info" to bamValueOrNull(qrCodeInfo),
            "app_id" to bamValueOrNull(appId),
            "merchant_id" to bamValueOrNull(merchantId)
        )
    }
}
