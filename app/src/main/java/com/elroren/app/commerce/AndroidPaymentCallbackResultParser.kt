/*
 * Maps a payment callback payload to a CommercePaymentResult. It normalizes a status code and
 * matches it against fixed sets of accepted spellings, and the first set in the when order that
 * holds the code decides the outcome.
 */
package com.elroren.app.commerce

import com.elroren.domain.commerce.CommercePaymentResult

internal object AndroidPaymentCallbackResultParser {
    fun toPaymentResult(payload: AndroidPaymentCallbackPayload): CommercePaymentResult {
        // The code is used unless it is blank, in which case errorCode is used; trimming and
        // lowercasing make " SUCCESS " match "success".
        val normalizedCode = (payload.code.ifBlank { payload.errorCode }).trim().lowercase()
        return when (normalizedCode) {
            in PAY_SUCCESS_VALUES -> CommercePaymentResult.Success
            in PAY_SHOW_COUNTER_VALUES -> CommercePaymentResult.ShowCounter
            in PAY_PROCESSING_VALUES -> CommercePaymentResult.Processing
            in PAY_FAILED_VALUES -> CommercePaymentResult.Failed(
                reason = payload.message.ifBlank { payload.errorCode.ifBlank { payload.code } },
            )
            in PAY_CANCELED_VALUES -> CommercePaymentResult.Canceled
            in PAY_UNAVAILABLE_VALUES -> CommercePaymentResult.Unavailable(
                reason = payload.message.ifBlank { payload.errorCode.ifBlank { payload.code } },
            )
            else -> CommercePaymentResult.Unknown(
                code = normalizedCode,
                reason = payload.message.ifBlank { payload.errorCode },
            )
        }
    }

    private const val PAY_SUCCESS = "0"
    private const val PAY_PROCESSING = "101"
    private const val PAY_FAILED = "102"
    private const val PAY_TIMEOUT = "103"
    private const val PAY_CANCELED = "104"
    private const val PAY_SHOW_COUNTER = "110"

    private val PAY_SUCCESS_VALUES = setOf(
        "0",
        "success",
        "succeeded",
        "ok",
        "true",
        "paid",
        "payed",
        "complete",
        "completed",
        "done",
    )
    private val PAY_SHOW_COUNTER_VALUES = setOf("110", "showcounter", "show_counter", "counter")
    private val PAY_PROCESSING_VALUES = setOf("101", "processing", "pending")
    private val PAY_FAILED_VALUES = setOf("102", PAY_TIMEOUT, "709", "failed", "failure", "fail", "false", "error")
    private val PAY_CANCELED_VALUES = setOf(PAY_CANCELED, "707", "cancel", "canceled", "cancelled", "closed")
    private val PAY_UNAVAILABLE_VALUES = setOf("711", "unavailable", "unsupported", "not_available")
}
