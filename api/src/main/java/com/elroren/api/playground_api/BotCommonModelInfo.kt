/*
 * Holds one bot's model settings and converts them to and from the BamValue object form. toJson
 * writes every property under a snake_case key, and the companion fromJson reads the same keys
 * back. A key renamed in only one of the two places stops that field from round-tripping. Scalars
 * go through the read helpers, the short memory policy goes through its own fromJson inside
 * readObject, and the enum-typed fields pass the raw field value to their enums' fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so an instance can carry any subset of
 * settings; maxTokens and topK are Doubles, matching how fromJson reads them with readDouble.
 */
data class BotCommonModelInfo(
    val modelId: String? = null,
    val temperature: Double? = null,
    val maxTokens: Double? = null,
    val topP: Double? = null,
    val frequencyPenalty: Double? = null,
    val presencePenalty: Double? = null,
    val shortMemoryPolicy: BotCommonShortMemoryPolicy? = null,
    val topK: Double? = null,
    val responseFormat: BotCommonModelResponseFormat? = null,
    val modelStyle: BotCommonModelStyle? = null,
    val cacheType: BotCommonCacheType? = null,
    val spCurrentTime: Boolean? = null,
    val spAntiLeak: Boolean? = null,
    val spVoiceInfo: Boolean? = null,
    val parameters: Map<String, BamValue>? = null,
    val apiMode: BotCommonApiMode? = null,
) : BamJsonSerializable {
    /**
     * Emits all sixteen keys in declaration order, each value produced by bamValueOrNull on its
     * property, including the nested types and the parameters map.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "model_id" to modelId.bamValueOrNull(),
            "temperature" to temperature.bamValueOrNull(),
            "max_tokens" to maxTokens.bamValueOrNull(),
            "top_p" to topP.bamValueOrNull(),
            "frequency_penalty" to frequencyPenalty.bamValueOrNull(),
            "presence_penalty" to presencePenalty.bamValueOrNull(),
            "short_memory_policy" to shortMemoryPolicy.bamValueOrNull(),
            "top_k" to topK.bamValueOrNull(),
            "response_format" to responseFormat.bamValueOrNull(),
            "model_style" to modelStyle.bamValueOrNull(),
            "cache_type" to cacheType.bamValueOrNull(),
            "sp_current_time" to spCurrentTime.bamValueOrNull(),
            "sp_anti_leak" to spAntiLeak.bamValueOrNull(),
            "sp_voice_info" to spVoiceInfo.bamValueOrNull(),
            "parameters" to parameters.bamValueOrNull(),
            "api_mode" to apiMode.bamValueOrNull(),
        )

    companion object {
        // Returns null when the object itself is null; otherwise builds the instance field by
        // field, where a key absent from fields is looked up as null and handed to its reader.
        fun fromJson(json: BamValue.ObjectValue?): BotCommonModelInfo? =
            json?.let {
                // For the response format and model style, a value matching no entry becomes null
                // instead of failing the whole decode; parameters is taken as a whole map by
                // readJsonObject.
                BotCommonModelInfo(
                    modelId = ((it.fields["model_id"])).readString(),
                    temperature = ((it.fields["temperature"])).readDouble(),
                    maxTokens = ((it.fields["max_tokens"])).readDouble(),
                    topP = ((it.fields["top_p"])).readDouble(),
                    frequencyPenalty = ((it.fields["frequency_penalty"])).readDouble(),
                    presencePenalty = ((it.fields["presence_penalty"])).readDouble(),
                    shortMemoryPolicy = ((it.fields["short_memory_policy"])).readObject { value -> BotCommonShortMemoryPolicy.fromJson(value) },
                    topK = ((it.fields["top_k"])).readDouble(),
                    responseFormat = BotCommonModelResponseFormat.fromJson(it.fields["response_format"]),
                    modelStyle = BotCommonModelStyle.fromJson(it.fields["model_style"]),
                    cacheType = BotCommonCacheType.fromJson(it.fields["cache_type"]),
                    spCurrentTime = ((it.fields["sp_current_time"])).readBoolean(),
                    spAntiLeak = ((it.fields["sp_anti_leak"])).readBoolean(),
                    spVoiceInfo = ((it.fields["sp_voice_info"])).readBoolean(),
                    parameters = ((it.fields["parameters"])).readJsonObject(),
                    apiMode = BotCommonApiMode.fromJson(it.fields["api_mode"]),
                )
            }
    }
}
