/*
 * Holds a bot's model settings as nullable fields and converts them to and from a BamValue object.
 * toJson writes each of the fifteen properties under a snake_case key, and the companion's
 * fromJson reads those same keys back through the read helpers. A key renamed in one method must
 * be renamed in the other, or that field will not survive a round trip. Every property defaults to
 * null, so any subset of settings can be built or parsed.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject
import com.elroren.api.readString

/**
 * All numeric settings are typed Double and read with readDouble, including count-like ones such
 * as topK, contextRound and maxTokens, so a caller that needs an integer must convert it.
 */
data class BotOpenApiModelInfo(
    val modelId: String? = null,
    val modelName: String? = null,
    val temperature: Double? = null,
    val topP: Double? = null,
    val frequencyPenalty: Double? = null,
    val presencePenalty: Double? = null,
    val topK: Double? = null,
    val contextRound: Double? = null,
    val maxTokens: Double? = null,
    val responseFormat: String? = null,
    val cacheType: String? = null,
    val spCurrentTime: Boolean? = null,
    val spAntiLeak: Boolean? = null,
    val parameters: Map<String, BamValue>? = null,
    val apiMode: String? = null
) : BamJsonSerializable {
    /**
     * How a null property is represented in the output is decided by bamValueOrNull, not here.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "model_id" to bamValueOrNull(modelId),
            "model_name" to bamValueOrNull(modelName),
            "temperature" to bamValueOrNull(temperature),
            "top_p" to bamValueOrNull(topP),
            "frequency_penalty" to bamValueOrNull(frequencyPenalty),
            "presence_penalty" to bamValueOrNull(presencePenalty),
            "top_k" to bamValueOrNull(topK),
            "context_round" to bamValueOrNull(contextRound),
            "max_tokens" to bamValueOrNull(maxTokens),
            "response_format" to bamValueOrNull(responseFormat),
            "cache_type" to bamValueOrNull(cacheType),
            "sp_current_time" to bamValueOrNull(spCurrentTime),
            "sp_anti_leak" to bamValueOrNull(spAntiLeak),
            "parameters" to bamValueOrNull(parameters),
            "api_mode" to bamValueOrNull(apiMode)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BotOpenApiModelInfo? {
            // A null object gives null rather than a model whose fields are all null.
            if (json == null) return null
            // Each field reads the key that toJson writes for it. A missing key reaches its read
            // helper as null from the map lookup. parameters keeps arbitrary nested values
            // untyped, as a map of BamValue through readJsonObject.
            return BotOpenApiModelInfo(
                modelId = readString(json.fields["model_id"]),
                modelName = readString(json.fields["model_name"]),
                temperature = readDouble(json.fields["temperature"]),
                topP = readDouble(json.fields["top_p"]),
                frequencyPenalty = readDouble(json.fields["frequency_penalty"]),
                presencePenalty = readDouble(json.fields["presence_penalty"]),
                topK = readDouble(json.fields["top_k"]),
                contextRound = readDouble(json.fields["context_round"]),
                maxTokens = readDouble(json.fields["max_tokens"]),
                responseFormat = readString(json.fields["response_format"]),
                cacheType = readString(json.fields["cache_type"]),
                spCurrentTime = readBoolean(json.fields["sp_current_time"]),
                spAntiLeak = readBoolean(json.fields["sp_anti_leak"]),
                parameters = readJsonObject(json.fields["parameters"]),
                apiMode = readString(json.fields["api_mode"])
            )
        }
    }
}
