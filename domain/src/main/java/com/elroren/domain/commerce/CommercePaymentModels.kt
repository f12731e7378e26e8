/*
 * Converts order results of several kinds into native pay requests or IAP payment requests and
 * checks each request before returning it. Every converter builds its request and then runs a
 * private requireReady check inside also, so a blank required field throws
 * IllegalArgumentException instead of returning a half-filled request. The IAP converters pass
 * their fields to iapParamsJson, which writes a flat JSON object by hand and escapes string values
 * with escapeJson. When a caller passes no CommercePaymentDiagnosticIdentity, each converter
 * creates a default one.
 */
package com.elroren.domain.commerce

import com.elroren.domain.skill.SkillPurchaseOrderResult

/**
 * Only this converter takes its order id from agreementOrderNo and sets mode to AgreementSign. The
 * other native converters omit mode, so NativePayRequest's default applies to them.
 */
fun TeamSeatAgreementOrder.toNativePayRequest(diagnosticIdentity: CommercePaymentDiagnosticIdentity = CommercePaymentDiagnosticIdentity()): NativePayRequest =
    NativePayRequest(
        payParams = payParams,
        appId = appId,
        merchantId = merchantId,
        orderId = agreementOrderNo,
        mode = NativePayMode.AgreementSign,
        diagnosticIdentity = diagnosticIdentity,
    ).also { it.requireReady() }

/**
 * The order id is the first non-blank value among orderId, agreementOrderId and subscribeId. For
 * example, orderId "" with agreementOrderId "A1" yields "A1". If all three are blank, requireReady
 * throws.
 */
fun SubscriptionOrderResult.toNativePayRequest(diagnosticIdentity: CommercePaymentDiagnosticIdentity = CommercePaymentDiagnosticIdentity()): NativePayRequest =
    NativePayRequest(
        payParams = payParams,
        appId = appId,
        merchantId = merchantId,
        orderId = orderId.ifBlank { agreementOrderId.ifBlank { subscribeId } },
        diagnosticIdentity = diagnosticIdentity,
    ).also { it.requireReady() }

/**
 * orderId is passed through without a fallback, so a blank orderId fails requireReady here and in
 * the credit, team seat and storage converters below.
 */
fun SkillPurchaseOrderResult.toNativePayRequest(diagnosticIdentity: CommercePaymentDiagnosticIdentity = CommercePaymentDiagnosticIdentity()): NativePayRequest =
    NativePayRequest(
        payParams = payParams,
        appId = appId,
        merchantId = merchantId,
        orderId = orderId,
        diagnosticIdentity = diagnosticIdentity,
    ).also { it.requireReady() }

fun CreditChargeOrderResult.toNativePayRequest(diagnosticIdentity: CommercePaymentDiagnosticIdentity = CommercePaymentDiagnosticIdentity()): NativePayRequest =
    NativePayRequest(
        payParams = payParams,
        appId = appId,
        merchantId = merchantId,
        orderId = orderId,
        diagnosticIdentity = diagnosticIdentity,
    ).also { it.requireReady() }

fun TeamSeatOrderResult.toNativePayRequest(diagnosticIdentity: CommercePaymentDiagnosticIdentity = CommercePaymentDiagnosticIdentity()): NativePayRequest =
    NativePayRequest(
        payParams = payParams,
        appId = appId,
        merchantId = merchantId,
        orderId = orderId,
        diagnosticIdentity = diagnosticIdentity,
    ).also { it.requireReady() }

fun StorageExpansionOrderResult.toNativePayRequest(diagnosticIdentity: CommercePaymentDiagnosticIdentity = CommercePaymentDiagnosticIdentity()): NativePayRequest =
    NativePayRequest(
        payParams = payParams,
        appId = appId,
        merchantId = merchantId,
        orderId = orderId,
        diagnosticIdentity = diagnosticIdentity,
    ).also { it.requireReady() }

/**
 * productUseCacheEnable is non-null here, so subscription params always contain
 * product_use_cache_enable, written as false by default. The other IAP converters leave it null,
 * so their JSON omits the key.
 */
fun SubscriptionOrderResult.toIapPaymentRequest(
    userId: String,
    productUseCacheEnable: Boolean = false,
    diagnosticIdentity: CommercePaymentDiagnosticIdentity = CommercePaymentDiagnosticIdentity(),
): IapPaymentRequest =
    IapPaymentRequest(
        paramsJson = iapParamsJson(
            appId = appId,
            merchantId = merchantId,
            tradeNo = tradeNo,
            outOrderNo = orderId,
            totalAmount = totalAmount,
            productId = iapProductId,
            productUseCacheEnable = productUseCacheEnable,
            uuid = uuid,
            sdkParams = payParams,
            userId = userId,
        ),
        expectedProductId = iapProductId,
        diagnosticIdentity = diagnosticIdentity,
    ).also { it.requireReady() }

/**
 * iapProductId feeds both the JSON product_id and expectedProductId. A blank product id still
 * produces JSON but fails requireReady.
 */
fun SkillPurchaseOrderResult.toIapPaymentRequest(
    userId: String,
    diagnosticIdentity: CommercePaymentDiagnosticIdentity = CommercePaymentDiagnosticIdentity(),
): IapPaymentRequest =
    IapPaymentRequest(
        paramsJson = iapParamsJson(
            appId = appId,
            merchantId = merchantId,
            tradeNo = tradeNo,
            outOrderNo = orderId,
            totalAmount = totalAmount,
            productId = iapProductId,
            uuid = uuid,
            sdkParams = payParams,
            userId = userId,
        ),
        expectedProductId = iapProductId,
        diagnosticIdentity = diagnosticIdentity,
    ).also { it.requireReady() }

fun CreditChargeOrderResult.toIapPaymentRequest(
    userId: String,
    diagnosticIdentity: CommercePaymentDiagnosticIdentity = CommercePaymentDiagnosticIdentity(),
): IapPaymentRequest =
    IapPaymentRequest(
        paramsJson = iapParamsJson(
            appId = appId,
            merchantId = merchantId,
            tradeNo = tradeNo,
            outOrderNo = orderId,
            totalAmount = totalAmount,
            productId = iapProductId,
            uuid = uuid,
            sdkParams = payParams,
            userId = userId,
        ),
        expectedProductId = iapProductId,
        diagnosticIdentity = diagnosticIdentity,
    ).also { it.requireReady() }

fun StorageExpansionOrderResult.toIapPaymentRequest(
    userId: String,
    diagnosticIdentity: CommercePaymentDiagnosticIdentity = CommercePaymentDiagnosticIdentity(),
): IapPaymentRequest =
    IapPaymentRequest(
        paramsJson = iapParamsJson(
            appId = appId,
            merchantId = merchantId,
            tradeNo = tradeNo,
            outOrderNo = orderId,
            totalAmount = totalAmount,
            productId = iapProductId,
            uuid = uuid,
            sdkParams = payParams,
            userId = userId,
        ),
        expectedProductId = iapProductId,
        diagnosticIdentity = diagnosticIdentity,
    ).also { it.requireReady() }

/**
 * Checks the fields in this order and throws with the message for the first blank one. A value
 * made only of whitespace also counts as blank.
 */
private fun NativePayRequest.requireReady() {
    require(payParams.isNotBlank()) { "缺少支付参数" }
    require(appId.isNotBlank()) { "缺少支付 app_id" }
    require(merchantId.isNotBlank()) { "缺少支付 merchant_id" }
    require(orderId.isNotBlank()) { "缺少支付 order_id" }
}

/**
 * paramsJson built by iapParamsJson always contains at least braces and keys, so for these
 * converters only the product id check can fail.
 */
private fun IapPaymentRequest.requireReady() {
    require(paramsJson.isNotBlank()) { "缺少 IAP 参数" }
    require(expectedProductId.isNotBlank()) { "缺少 IAP 商品 ID" }
}

/**
 * Keys are written in the fixed order below, with no whitespace between them. A null
 * productUseCacheEnable drops that key entirely rather than writing null.
 */
private fun iapParamsJson(
    appId: String,
    merchantId: String,
    tradeNo: String,
    outOrderNo: String,
    totalAmount: String,
    productId: String,
    uuid: String,
    sdkParams: String,
    userId: String,
    productUseCacheEnable: Boolean? = null,
): String =
    buildList<Pair<String, Any?>> {
        add("app_id" to appId)
        add("merchant_id" to merchantId)
        add("trade_no" to tradeNo)
        add("out_order_no" to outOrderNo)
        add("total_amount" to totalAmount)
        add("product_id" to productId)
        add("uid" to userId)
        add("uuid" to uuid)
        // sdkParams is embedded as an escaped string, so JSON text in payParams becomes a string
        // value rather than a nested object. For example, {"k":1} is written as "{\"k\":1}".
        add("sdk_params" to sdkParams)
        if (productUseCacheEnable != null) {
            add("product_use_cache_enable" to productUseCacheEnable)
        }
    }.joinToString(prefix = "{", postfix = "}", separator = ",") { (key, value) ->
        buildString {
            append('"')
            append(key)
            append('"')
            append(':')
            // Booleans are written as bare true or false. Every other value is converted with
            // toString, escaped and quoted, and a null value becomes an empty string.
            if (value is Boolean) {
                append(value)
            } else {
                append('"')
                append(value?.toString().orEmpty().escapeJson())
                append('"')
            }
        }
    }

private fun String.escapeJson(): String =
    buildString {
        this@escapeJson.forEach { character ->
            when (character) {
                '\\' -> append("\\\\")
                '"' -> append("\\\"")
                '\b' -> append("\\b")
                '\u000C' -> append("\\f")
                '\n' -> append("\\n")
                '\r' -> append("\\r")
                '\t' -> append("\\t")
                else -> {
                    if (character.code < 0x20) {
                        append("\\u")
                        append(character.code.toString(16).padStart(4, '0'))
                    } else {
                        append(character)
                    }
                }
            }
        }
    }
