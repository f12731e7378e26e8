/*
 * Holds one deduction callback payload under an agreement and converts it to and from a BamValue
 * object keyed by snake_case names. toJson maps each property to its key through bamValueOrNull,
 * and fromJson reads each key back through readString. The nested payment method is the exception:
 * it goes through readObject with PipoPaymentMethodInfo.fromJson. Both directions use the same
 * fourteen keys, so a key renamed on one side must be renamed on the other or that field will not
 * round-trip.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so a partial payload can be built, and fromJson
 * can fill only the keys that are present.
 */
data class PipoPipoAgreementDeductionCallbackData(
    /** 失败码 */
    val failureCode: String? = null,
    /** 失败信息 */
    val failureMessage: String? = null,
    /** 商户 ID */
    val merchantId: String? = null,
    /** 创建时间 */
    val createTime: String? = null,
    /** 商户订单 ID */
    val merchantOrderId: String? = null,
    /** PSP 订单 ID */
    val pspOrderId: String? = null,
    /** 货币 */
    val currency: String? = null,
    /** 金额 */
    val amount: String? = null,
    /** 自动扣款状态 */
    val status: String? = null,
    /** 交易成功时间 */
    val successTime: String? = null,
    /** PSP 协议 ID */
    val pspAgreementId: String? = null,
    /** 支付方式 */
    val paymentMethodInfo: PipoPaymentMethodInfo? = null,
    /** 过期时间 */
    val expireTime: String? = null,
    /** 描述 */
    val description: String? = null
) : BamJsonSerializable {
    /**
     * Amount, currency and the time fields are written as the strings they already hold, with no
     * parsing or formatting here, so their format is whatever the sender supplied.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "failure_code" to bamValueOrNull(failureCode),
        "failure_message" to bamValueOrNull(failureMessage),
        "merchant_id" to bamValueOrNull(merchantId),
        "create_time" to bamValueOrNull(createTime),
        "merchant_order_id" to bamValueOrNull(merchantOrderId),
        "psp_order_id" to bamValueOrNull(pspOrderId),
        "currency" to bamValueOrNull(currency),
        "amount" to bamValueOrNull(amount),
        "status" to bamValueOrNull(status),
        "success_time" to bamValueOrNull(successTime),
        "psp_agreement_id" to bamValueOrNull(pspAgreementId),
        "payment_method_info" to bamValueOrNull(paymentMethodInfo),
        "expire_time" to bamValueOrNull(expireTime),
        "description" to bamValueOrNull(description)
    )

    companion object {
        // A null object gives null rather than an instance with all fields null. A key absent from
        // fields looks up as null, and that null is what is handed to readString or readObject.
        fun fromJson(json: BamValue.ObjectValue?): PipoPipoAgreementDeductionCallbackData? {
            if (json == null) return null
            return PipoPipoAgreementDeductionCallbackData(
                failureCode = readString(json.fields["failure_code"]),
                failureMessage = readString(json.fields["failure_message"]),
                merchantId = readString(json.fields["merchant_id"]),
                createTime = readString(json.fields["create_time"]),
                merchantOrderId = readString(json.fields["merchant_order_id"]),
                pspOrderId = readString(json.fields["psp_order_id"]),
                currency = readString(json.fields["currency"]),
                amount = readString(json.fields["amount"]),
                status = readString(json.fields["status"]),
                successTime = readString(json.fields["success_time"]),
                pspAgreementId = readString(json.fields["psp_agreement_id"]),
                paymentMethodInfo = readObject(json.fields["payment_method_info"]) { PipoPaymentMethodInfo.fromJson(it) },
                expireTime = readString(json.fields["expire_time"]),
                description = readString(json.fields["description"]),
            )
        }
    }
}
