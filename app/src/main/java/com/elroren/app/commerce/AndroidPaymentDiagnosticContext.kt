/*
 * Builds a flat diagnostic record for a native pay attempt from a pay request, a wait request, a
 * cancel request or nothing at all. Each factory copies the identity fields from its request and
 * generates a random trace id when none is given, so every record carries one. Only the
 * pay-request factory inspects the app id, merchant id, pay params and activity context; the
 * others report those as absent. toPayload then flattens the record, together with a
 * caller-supplied stage, result and error type, into an ordered string map.
 */
package com.elroren.app.commerce

import android.content.Context
import com.elroren.domain.commerce.NativePayRequest
import com.elroren.domain.commerce.PaymentResultCancelRequest
import com.elroren.domain.commerce.PaymentResultWaitRequest
import java.util.UUID

internal data class AndroidPaymentDiagnosticContext(
    val paymentTraceId: String,
    val orderIdSafe: String,
    val attemptId: Long,
    val paymentGeneration: Long,
    val repositoryGeneration: Long,
    val source: String,
    val sdkClassPresent: Boolean,
    val hasActivityContext: Boolean,
    val appIdPresent: Boolean,
    val merchantIdPresent: Boolean,
    val payParamsPresent: Boolean,
    val orderIdPresent: Boolean,
    val payParamKeyCount: Int,
    val payParamRequiredKeysPresent: Boolean,
) {
    /**
     * linkedMapOf keeps insertion order, so the keys come out in the order written; channel is
     * fixed, and a blank source is reported as "unknown".
     */
    fun toPayload(
        stage: String,
        result: String,
        errorType: String,
    ): Map<String, String> = linkedMapOf(
        "payment_trace_id" to paymentTraceId,
        "order_id_safe" to orderIdSafe,
        "attempt_id" to attemptId.toString(),
        "payment_generation" to paymentGeneration.toString(),
        "repository_generation" to repositoryGeneration.toString(),
        "channel" to "NativePay",
        "source" to source.ifBlank { "unknown" },
        "stage" to stage,
        "result" to result,
        "error_type" to errorType,
        "sdk_class_present" to sdkClassPresent.toString(),
        "has_activity_context" to hasActivityContext.toString(),
        "app_id_present" to appIdPresent.toString(),
        "merchant_id_present" to merchantIdPresent.toString(),
        "pay_params_present" to payParamsPresent.toString(),
        "order_id_present" to orderIdPresent.toString(),
        "pay_param_key_count" to payParamKeyCount.toString(),
        "pay_param_required_keys_present" to payParamRequiredKeysPresent.toString(),
    )

    companion object {
        fun from(
            request: NativePayRequest,
            activityContext: Context?,
        ): AndroidPaymentDiagnosticContext {
            // The keys are parsed once and reused for both the key count and the required-keys
            // flag.
            val payParamKeys = request.payParams.payParamKeys()
            val identity = request.diagnosticIdentity
            // Source is stored as given here, unlike in fromOrderIdentity, and toPayload covers a
            // blank one. hasActivityContext is false for a null context. The required-keys flag
            // only needs non-blank params that yield at least one key; no particular key names are
            // checked. sdkClassPresent is false here and in fromOrderIdentity.
            return AndroidPaymentDiagnosticContext(
                paymentTraceId = identity.paymentTraceId.ifBlank { newTraceId() },
                orderIdSafe = request.orderId.safeOrderId(),
                attemptId = identity.attemptId,
                paymentGeneration = identity.paymentGeneration,
                repositoryGeneration = identity.repositoryGeneration,
                source = identity.source,
                sdkClassPresent = false,
                hasActivityContext = activityContext?.findActivity() != null,
                appIdPresent = request.appId.isNotBlank(),
                merchantIdPresent = request.merchantId.isNotBlank(),
                payParamsPresent = request.payParams.isNotBlank(),
                orderIdPresent = request.orderId.isNotBlank(),
                payParamKeyCount = payParamKeys.size,
                payParamRequiredKeysPresent = request.payParams.isNotBlank() && payParamKeys.isNotEmpty(),
            )
        }

        // Wait requests carry no pay parameters or activity, so only the identity and order fields
        // come from the request and the rest are reported as absent.
        fun from(request: PaymentResultWaitRequest): AndroidPaymentDiagnosticContext = fromOrderIdentity(
            orderId = request.orderId,
            attemptId = request.attemptId,
            paymentTraceId = request.paymentTraceId,
            paymentGeneration = request.paymentGeneration,
            repositoryGeneration = request.repositoryGeneration,
            source = request.source,
            hasActivityContext = false,
        )

        fun from(request: PaymentResultCancelRequest): AndroidPaymentDiagnosticContext = fromOrderIdentity(
            orderId = request.orderId,
            attemptId = request.attemptId,
            paymentTraceId = request.paymentTraceId,
            paymentGeneration = request.paymentGeneration,
            repositoryGeneration = request.repositoryGeneration,
            source = request.source,
            hasActivityContext = false,
        )

        // Gives a placeholder record with attempt 0, generations 0 and source "unknown", and each
        // call gets its own random trace id.
        fun empty(): AndroidPaymentDiagnosticContext = fromOrderIdentity(
            orderId = "",
            attemptId = 0L,
            hasActivityContext = false,
        )

        // Shared builder for the non-pay factories. Its defaults let empty() leave out the
        // identity fields, and orderIdPresent is true only for a non-blank orderId.
        private fun fromOrderIdentity(
            orderId: String,
            attemptId: Long,
            paymentTraceId: String = "",
            paymentGeneration: Long = 0L,
            repositoryGeneration: Long = 0L,
            source: String = "",
            hasActivityContext: Boolean,
        ): AndroidPaymentDiagnosticContext = AndroidPaymentDiagnosticContext(
            paymentTraceId = paymentTraceId.ifBlank { newTraceId() },
            orderIdSafe = orderId.safeOrderId(),
            attemptId = attemptId,
            paymentGeneration = paymentGeneration,
            repositoryGeneration = repositoryGeneration,
            source = source.ifBlank { "unknown" },
            sdkClassPresent = false,
            hasActivityContext = hasActivityContext,
            appIdPresent = false,
            merchantIdPresent = false,
            payParamsPresent = false,
            orderIdPresent = orderId.isNotBlank(),
            payParamKeyCount = 0,
            payParamRequiredKeysPresent = false,
        )

        // Called only when no trace id is supplied; each call yields a new random UUID behind a
        // fixed prefix.
        private fun newTraceId(): String = "android-nativepay-${UUID.randomUUID()}"
    }
}
