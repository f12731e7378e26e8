/*
 * Carries one trace log record between Kotlin and a JSON-style object. toJson writes eleven
 * properties under snake_case keys, and fromJson reads them back from the same keys. Every value
 * is held as a String, including token counts, latencies and span size, so callers that need
 * numbers must parse them.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 日志信息
 */
data class PublicDeployTraceItem(
    val traceId: String? = null,
    val logId: String? = null,
    val commitHash: String? = null,
    val input: String? = null,
    val output: String? = null,
    val inputTokens: String? = null,
    val outputTokens: String? = null,
    val latency: String? = null,
    val latencyFirstResp : String? = null,
    val createdAt: String? = null,
    val spanSize: String? = null
) : BamJsonSerializable {
    /**
     * Each key here must match its key in fromJson. A property added to the constructor but
     * missing from either method will not survive a round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "trace_id" to bamValueOrNull(traceId),
        "log_id" to bamValueOrNull(logId),
        "commit_hash" to bamValueOrNull(commitHash),
        "input" to bamValueOrNull(input),
        "output" to bamValueOrNull(output),
        "input_tokens" to bamValueOrNull(inputTokens),
        "output_tokens" to bamValueOrNull(outputTokens),
        "latency" to bamValueOrNull(latency),
        "latency_first_resp" to bamValueOrNull(latencyFirstResp),
        "created_at" to bamValueOrNull(createdAt),
        "span_size" to bamValueOrNull(spanSize)
    )

    companion object {
        // Gives null only for a null object. Otherwise each of the eleven properties is read on
        // its own from its key, and none depends on another.
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployTraceItem? =
            if (json == null) null else PublicDeployTraceItem(
            traceId = readString(json.fields["trace_id"]),
            logId = readString(json.fields["log_id"]),
            commitHash = readString(json.fields["commit_hash"]),
            input = readString(json.fields["input"]),
            output = readString(json.fields["output"]),
            inputTokens = readString(json.fields["input_tokens"]),
            outputTokens = readString(json.fields["output_tokens"]),
            latency = readString(json.fields["latency"]),
            latencyFirstResp = readString(json.fields["latency_first_resp"]),
            createdAt = readString(json.fields["created_at"]),
            spanSize = readString(json.fields["span_size"])
        )
    }
}
