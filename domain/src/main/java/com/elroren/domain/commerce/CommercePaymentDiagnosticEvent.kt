/*
 * Describes one payment diagnostic record: the stage, result and channel of a step, its source,
 * and the ids and generation counters that tie it to an attempt.
 */
package com.elroren.domain.commerce

/**
 * Only stage, result, channel and source are required; the counters default to 0, trace id and
 * code to empty, duration and operation id to null, and kind and storefront category to Unknown.
 */
data class CommercePaymentDiagnosticEvent(
    val stage: CommercePaymentDiagnosticStage,
    val result: CommercePaymentDiagnosticResult,
    val channel: CommercePaymentDiagnosticChannel,
    val source: String,
    val durationMs: Long? = null,
    val attemptId: Long = 0,
    val paymentGeneration: Long = 0,
    val repositoryGeneration: Long = 0,
    val flowGeneration: Long = 0,
    val accountGeneration: Long = 0,
    val paymentTraceId: String = "",
    val operationId: String? = null,
    val code: String = "",
    val kind: CommercePaymentResultKind = CommercePaymentResultKind.Unknown,
    val storefrontCategory: CommercePaymentStorefrontCategory = CommercePaymentStorefrontCategory.Unknown,
)
