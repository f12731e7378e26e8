package com.elroren.api.intelligence_api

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
 * Model settings for a bot. Every field is optional and defaults to null, so a partly filled
 * instance is valid. The token counts and topK are held as Double, the same form as the other
 * numeric settings.
 */
data class BotCommonModelInfo(
    // id of the model to use
    val modelId: String? = null,
    // The temperature parameter, control output diversity
    val temperature: Double? = null,
    // The maximum number of tokens that the model can generate.
    val maxTokens: Double? = null,
    // The top_p parameter is used to specify the probability mass of the token selection.
    val topP: Double? = null,
    // The frequency penalty parameter is used to reduce the frequency of token occurrences
    val frequencyPenalty: Double? = null,
    // The presence penalty parameter is used to reduce the presence of specified tokens
    val presencePenalty: Double? = null,
    // Add history round setting
    val shortMemoryPolicy: BotCommonShortMemoryPolicy? = null,
    val topK: Double? = null,
    val responseFormat: BotCommonModelResponseFormat? = null,
    val modelStyle: BotCommonModelStyle? = null,
    val cacheType: BotCommonCacheType? = null,
    // Indicates whether to enable the current time of the model context
    val spCurrentTime: Boolean? = null,
    val spAntiLeak: Boolean? = null,
    // Whether to enable voice packet switch
    val spVoiceInfo: Boolean? = null,
    // If the model performance parameter style is an extensible Key-Value structure, different key represents different performance parameters.
    val parameters: Map<String, BamValue>? = null,
    // Model APIMode, distinguish which api mode to call.
    val apiMode: BotCommonApiMode? = null
) : BamJsonSerializable {
    /**
     * Keys are the snake_case wire names. They must stay identical to the keys read in fromJson,
     * or a value will not survive a toJson/fromJson round trip.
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
        // A null object gives null. Otherwise an instance is always built, whichever fields are
        // present.
        fun fromJson(json: BamValue.ObjectValue?): BotCommonModelInfo? =
            json?.let {
                // The enum fields are decoded from the raw field value by each enum's own
                // fromJson. shortMemoryPolicy goes through readObject, and the remaining fields
                // through the matching read helper.
                BotCommonModelInfo(
                    modelId = readString(it.fields["model_id"]),
                    temperature = readDouble(it.fields["temperature"]),
                    maxTokens = readDouble(it.fields["max_tokens"]),
                    topP = readDouble(it.fields["top_p"]),
                    frequencyPenalty = readDouble(it.fields["frequency_penalty"]),
                    presencePenalty = readDouble(it.fields["presence_penalty"]),
                    shortMemoryPolicy = readObject(it.fields["short_memory_policy"]) { item -> BotCommonShortMemoryPolicy.fromJson(item) },
                    topK = readDouble(it.fields["top_k"]),
                    responseFormat = BotCommonModelResponseFormat.fromJson(it.fields["response_format"]),
                    modelStyle = BotCommonModelStyle.fromJson(it.fields["model_style"]),
                    cacheType = BotCommonCacheType.fromJson(it.fields["cache_type"]),
                    spCurrentTime = readBoolean(it.fields["sp_current_time"]),
                    spAntiLeak = readBoolean(it.fields["sp_anti_leak"]),
                    spVoiceInfo = readBoolean(it.fields["sp_voice_info"]),
                    parameters = readJsonObject(it.fields["parameters"]),
                    apiMode = BotCommonApiMode.fromJson(it.fields["api_mode"])
                )
            }
    }
}
