package com.elroren.web.telemetry

import com.elroren.web.contract.WebEntryId

/**
 * 安全、低基数的 telemetry 事件。
 */
data class WebTelemetryEvent(
    val signal: WebTelemetrySignal,
    val entryId: WebEntryId?,
    val planType: WebPlanType,
    val platform: WebPlatform,
    val sessionIdHash: String,
    val documentGeneration: Long = 0L,
    val stageDurationMillis: Long? = null,
    val totalDurationMillis: Long? = null,
    val resultCode: String? = null,
)
