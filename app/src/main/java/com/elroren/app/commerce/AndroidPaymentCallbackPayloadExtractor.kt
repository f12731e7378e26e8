/*
 * Turns an untyped payment callback result (a payload, JSON object, JSON text, map, list, array or
 * any other object) into an AndroidPaymentCallbackPayload holding code, message, errorCode and
 * orderId strings. fromValue picks a reader by runtime type: JSON objects and maps are read
 * through lists of key names matched without regard to case, and other objects are read by
 * reflection over no-arg methods and declared fields. Each reader also looks inside wrapper
 * entries such as data or result, and mergeNested decides whether the outer or the nested values
 * are kept. Each nesting step adds one to a depth counter, and once it passes MAX_NESTING_DEPTH
 * the result is a default payload.
 */
package com.elroren.app.commerce

import org.json.JSONObject

object AndroidPaymentCallbackPayloadExtractor {
    /**
     * Depth starts at 0 in from, and fromValue stops once depth is greater than 4, so cyclic or
     * very deep structures end there. Parsing JSON text costs a level of its own: a map at 0 whose
     * data entry is JSON text reaches fromValue at 1 and fromJson at 2.
     */
    private const val MAX_NESTING_DEPTH = 4

    /**
     * Names are tried in list order, and the first one with a non-blank value wins. For example,
     * with both "status" and "code" present, "code" is used because it comes first.
     */
    private val CODE_KEYS = listOf(
        "code",
        "mCode",
        "resultCode",
        "status",
        "paymentStatus",
        "payment_status",
        "payResult",
        "pay_result",
        "tradeStatus",
        "trade_status",
        "orderStatus",
        "order_status",
        "success",
        "paid"
    )
    private val MESSAGE_KEYS = listOf(
        "msg",
        "message",
        "errorMsg",
        "resultMsg",
        "result_msg",
        "retMsg",
        "ret_msg",
        "responseMsg",
        "response_msg"
    )
    private val ERROR_CODE_KEYS = listOf(
        "errorCode",
        "error_code",
        "errCode",
        "err_code",
        "mErrorCode",
        "retCode",
        "ret_code",
        "responseCode",
        "response_code"
    )
    private val ORDER_ID_KEYS = listOf(
        "orderId",
        "order_id",
        "outOrderNo",
        "out_order_no",
        "outTradeNo",
        "out_trade_no",
        "tradeNo",
        "trade_no",
        "payOrderId",
        "pay_order_id"
    )
    /**
     * Getter names come before field names. readCallbackValue compares names without regard to
     * case, so "getOrderId" and "getOrderID" find the same method.
     */
    private val ORDER_ID_REFLECT_KEYS = arrayOf(
        "getOrderId",
        "getOrderID",
        "getOrderNo",
        "getOutOrderNo",
        "getOutTradeNo",
        "getTradeNo",
        "getPayOrderId",
        "orderId",
        "orderID",
        "order_id",
        "orderNo",
        "order_no",
        "outOrderNo",
        "out_order_no",
        "outTradeNo",
        "out_trade_no",
        "tradeNo",
        "trade_no",
        "payOrderId",
        "pay_order_id"
    )
    /**
     * Wrapper names are tried in this order, and the first wrapper whose contents give any
     * non-blank field is the one merged.
     */
    private val NESTED_KEYS = listOf(
        "callBackInfo",
        "callbackInfo",
        "data",
        "result",
        "response",
        "payload",
        "payment",
        "paymentResult",
        "payment_result",
        "payResult",
        "pay_result",
        "trade",
        "order"
    )

    /**
     * A null input returns a default payload without recursion, and any other input starts at
     * depth 0.
     */
    fun from(value: Any?): AndroidPaymentCallbackPayload {
        return value?.let { fromValue(it, 0) } ?: AndroidPaymentCallbackPayload()
    }

    /**
     * For lists and arrays, elements are read one level deeper and the first element giving any
     * value is used; null elements are skipped. Text that is not a JSON object falls back to
     * reflection on the string object itself.
     */
    private fun fromValue(value: Any?, depth: Int): AndroidPaymentCallbackPayload {
        if (value == null || depth > MAX_NESTING_DEPTH) return AndroidPaymentCallbackPayload()
        return when (value) {
            is AndroidPaymentCallbackPayload -> value
            is JSONObject -> fromJson(value, depth)
            is Map<*, *> -> fromMap(value, depth)
            is Iterable<*> -> value.firstNotNullOfOrNull { item ->
                item?.let { fromValue(it, depth + 1).takeIf { payload -> payload.hasAnyValue() } }
            } ?: AndroidPaymentCallbackPayload()
            is Array<*> -> value.asIterable().firstNotNullOfOrNull { item ->
                item?.let { fromValue(it, depth + 1).takeIf { payload -> payload.hasAnyValue() } }
            } ?: AndroidPaymentCallbackPayload()
            is CharSequence -> fromText(value.toString(), depth) ?: fromReflect(value, depth)
            else -> fromReflect(value, depth)
        }
    }

    /**
     * Returns null when the text does not parse as a JSON object, such as "9000" or array text, so
     * the caller can fall back to reflection.
     */
    private fun fromText(value: String, depth: Int): AndroidPaymentCallbackPayload? {
        val json = runCatching { JSONObject(value) }.getOrNull() ?: return null
        return fromJson(json, depth + 1)
    }

    /**
     * Top-level fields are read first, and then the best nested wrapper is merged in by
     * mergeNested.
     */
    private fun fromJson(json: JSONObject, depth: Int): AndroidPaymentCallbackPayload {
        return AndroidPaymentCallbackPayload(
            code = json.readValue(CODE_KEYS),
            message = json.readValue(MESSAGE_KEYS),
            errorCode = json.readValue(ERROR_CODE_KEYS),
            orderId = json.readValue(ORDER_ID_KEYS)
        ).mergeNested(json.readNestedValue(depth))
    }

    private fun fromMap(map: Map<*, *>, depth: Int): AndroidPaymentCallbackPayload {
        return AndroidPaymentCallbackPayload(
            code = map.readValue(CODE_KEYS),
            message = map.readValue(MESSAGE_KEYS),
            errorCode = map.readValue(ERROR_CODE_KEYS),
            orderId = map.readValue(ORDER_ID_KEYS)
        ).mergeNested(map.readNestedValue(depth))
    }

    /**
     * For each candidate name, all keys are scanned for a case-insensitive match. Values are
     * converted with toString, so numbers and booleans come back as text such as "9000" or "true".
     */
    private fun JSONObject.readValue(keys: List<String>): String {
        for (key in keys) {
            val actualKey = this.keys().asSequence().firstOrNull { it.equals(key, ignoreCase = true) } ?: continue
            val value = opt(actualKey)?.toString().orEmpty()
            if (value.isNotBlank()) return value
        }
        return ""
    }

    private fun JSONObject.readNestedValue(depth: Int): AndroidPaymentCallbackPayload? {
        for (key in NESTED_KEYS) {
            val actualKey = this.keys().asSequence().firstOrNull { it.equals(key, ignoreCase = true) } ?: continue
            val payload = fromValue(opt(actualKey), depth + 1)
            if (payload.hasAnyValue()) return payload
        }
        return null
    }

    /**
     * Keys are compared through toString without regard to case. Only the first matching entry is
     * checked for each name, and if its value is blank the next name is tried.
     */
    private fun Map<*, *>.readValue(keys: List<String>): String {
        for (key in keys) {
            val actualEntry = entries.firstOrNull { it.key?.toString().equals(key, ignoreCase = true) }
            val value = actualEntry?.value?.toString().orEmpty()
            if (value.isNotBlank()) return value
        }
        return ""
    }

    /**
     * Entries with null values are skipped without recursing, so a null wrapper never counts as a
     * hit.
     */
    private fun Map<*, *>.readNestedValue(depth: Int): AndroidPaymentCallbackPayload? {
        for (key in NESTED_KEYS) {
            val actualEntry = entries.firstOrNull { it.key?.toString().equals(key, ignoreCase = true) }
            val payload = actualEntry?.value?.let { fromValue(it, depth + 1) }
            if (payload != null && payload.hasAnyValue()) return payload
        }
        return null
    }

    /**
     * An orderId alone is enough to pick a nested wrapper or a list element, but it does not count
     * as a result value in mergeNested.
     */
    private fun AndroidPaymentCallbackPayload.hasAnyValue(): Boolean {
        return hasResultValue() || orderId.isNotBlank()
    }

    private fun AndroidPaymentCallbackPayload.hasResultValue(): Boolean {
        return code.isNotBlank() || message.isNotBlank() || errorCode.isNotBlank()
    }

    /**
     * Only fills a blank orderId and never overwrites one that is already present.
     */
    private fun AndroidPaymentCallbackPayload.withFallbackOrderId(
        orderId: String
    ): AndroidPaymentCallbackPayload {
        return if (this.orderId.isBlank() && orderId.isNotBlank()) {
            copy(orderId = orderId)
        } else {
            this
        }
    }

    /**
     * With outer {code:"9000"} and data {code:"6001", orderId:"A1"}, the outer result is kept and
     * gets orderId A1. With outer {orderId:"A1"} and data {code:"6001"}, the nested result wins
     * and keeps A1 from the outer payload. With neither, the outer payload is returned unchanged.
     */
    private fun AndroidPaymentCallbackPayload.mergeNested(
        nested: AndroidPaymentCallbackPayload?
    ): AndroidPaymentCallbackPayload {
        return when {
            hasResultValue() -> withFallbackOrderId(nested?.orderId.orEmpty())
            nested != null -> nested.withFallbackOrderId(orderId)
            else -> this
        }
    }

    /**
     * Each field tries getter-style names before field names. Every name is checked as a public
     * no-arg method and then as a declared field.
     */
    private fun fromReflect(value: Any, depth: Int): AndroidPaymentCallbackPayload {
        return AndroidPaymentCallbackPayload(
            code = value.readCallbackValue(
                "getCode",
                "getResultCode",
                "getStatus",
                "getPaymentStatus",
                "getPayResult",
                "getTradeStatus",
                "getOrderStatus",
                "getSuccess",
                "getPaid",
                "code",
                "mCode",
                "resultCode",
                "status",
                "paymentStatus",
                "payment_status",
                "payResult",
                "pay_result",
                "tradeStatus",
                "trade_status",
                "orderStatus",
                "order_status",
                "success",
                "paid"
            ),
            message = value.readCallbackValue(
                "getMsg",
                "getMessage",
                "getErrorMsg",
                "getResultMsg",
                "getRetMsg",
                "getResponseMsg",
                "msg",
                "message",
                "errorMsg",
                "resultMsg",
                "result_msg",
                "retMsg",
                "ret_msg",
                "responseMsg",
                "response_msg"
            ),
            errorCode = value.readCallbackValue(
                "getErrorCode",
                "getErrCode",
                "getRetCode",
                "getResponseCode",
                "errorCode",
                "error_code",
                "errCode",
                "err_code",
                "mErrorCode",
                "retCode",
                "ret_code",
                "responseCode",
                "response_code"
            ),
            orderId = value.readCallbackValue(
                *ORDER_ID_REFLECT_KEYS
            )
        ).mergeNested(value.readNestedReflectValue(depth))
    }

    /**
     * The getter name is built by capitalising the first letter, so callBackInfo becomes
     * getCallBackInfo. Because matching ignores case, callBackInfo and callbackInfo resolve to the
     * same member.
     */
    private fun Any.readNestedReflectValue(depth: Int): AndroidPaymentCallbackPayload? {
        for (key in NESTED_KEYS) {
            val capitalized = key.replaceFirstChar { it.uppercaseChar() }
            val nested = readCallbackObject("get$capitalized", key) ?: continue
            val payload = fromValue(nested, depth + 1)
            if (payload.hasAnyValue()) return payload
        }
        return null
    }

    // For each name, tries a public no-arg method first, then a declared field of that name.
    private fun Any.readCallbackObject(vararg names: String): Any? {
        // Exceptions thrown by invoke are caught, so a failing getter falls through to a field of
        // the same name and then to the next name.
        for (name in names) {
            javaClass.methods.firstOrNull { method ->
                method.name.equals(name, ignoreCase = true) && method.parameterTypes.isEmpty()
            }?.let { method ->
                runCatching { method.invoke(this) }.getOrNull()?.let { return it }
            }
            // declaredFields covers only the runtime class's own fields, not inherited ones, and
            // access failures are caught so the next name is still tried.
            runCatching {
                javaClass.declaredFields.firstOrNull { it.name.equals(name, ignoreCase = true) }
                    ?.apply { isAccessible = true }
                    ?.get(this)
            }.getOrNull()?.let { return it }
        }
        return null
    }

    /**
     * Works like readCallbackObject, but converts the value to text and treats blank text as a
     * miss. A getter returning "" therefore falls through to a field of the same name.
     */
    private fun Any.readCallbackValue(vararg names: String): String {
        for (name in names) {
            javaClass.methods.firstOrNull { method ->
                method.name.equals(name, ignoreCase = true) && method.parameterTypes.isEmpty()
            }?.let { method ->
                runCatching { method.invoke(this)?.toString().orEmpty() }.getOrNull()
                    ?.takeIf { it.isNotBlank() }
                    ?.let { return it }
            }
            runCatching {
                javaClass.declaredFields.firstOrNull { it.name.equals(name, ignoreCase = true) }
                    ?.apply { isAccessible = true }
                    ?.get(this)
                    ?.toString()
                    .orEmpty()
            }.getOrNull()
                ?.takeIf { it.isNotBlank() }
                ?.let { return it }
        }
        return ""
    }
}
