/*
 * Carries a playground model's settings and converts them to and from the library's JSON-like
 * object values. Every setting is a nullable property that defaults to null, so any subset can be
 * built. toJson writes each property under a fixed key, and the companion's fromJson reads the
 * same keys back. Nested values are handed to PlaygroundShortMemPolicy, PlaygroundAnswerActions
 * and the three BotCommon types. The key strings in the two methods must stay identical, or a
 * value written by one is dropped by the other.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Counts and ids such as maxTokens, promptId, topK and each card id are held as Double, matching
 * the readDouble calls in fromJson.
 */
data class PlaygroundModelInfo(
    val model: String? = null,
    val temperature: Double? = null,
    val maxTokens: Double? = null,
    val topP: Double? = null,
    val frequencyPenalty: Double? = null,
    val presencePenalty: Double? = null,
    val shortMemPolicy: PlaygroundShortMemPolicy? = null,
    val promptId: Double? = null,
    val cardIds: List<Double>? = null,
    val answerActions: PlaygroundAnswerActions? = null,
    val topK: Double? = null,
    val responseFormat: BotCommonModelResponseFormat? = null,
    val modelStyle: BotCommonModelStyle? = null,
    val cacheType: BotCommonCacheType? = null,
    val spCurrentTime: Boolean? = null,
    val spAntiLeak: Boolean? = null,
    val spVoiceInfo: Boolean? = null,
) : BamJsonSerializable {
    /**
     * Most keys are snake_case, but ShortMemPolicy and PromptId are PascalCase; renaming a
     * property leaves its key unchanged, and any key changed here needs the same change in
     * fromJson.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "model" to bamValueOrNull(model),
            "temperature" to bamValueOrNull(temperature),
            "max_tokens" to bamValueOrNull(maxTokens),
            "top_p" to bamValueOrNull(topP),
            "frequency_penalty" to bamValueOrNull(frequencyPenalty),
            "presence_penalty" to bamValueOrNull(presencePenalty),
            "ShortMemPolicy" to bamValueOrNull(shortMemPolicy),
            "PromptId" to bamValueOrNull(promptId),
            "card_ids" to bamValueOrNull(cardIds),
            "answer_actions" to bamValueOrNull(answerActions),
            "top_k" to bamValueOrNull(topK),
            "response_format" to bamValueOrNull(responseFormat),
            "model_style" to bamValueOrNull(modelStyle),
            "cache_type" to bamValueOrNull(cacheType),
            "sp_current_time" to bamValueOrNull(spCurrentTime),
            "sp_anti_leak" to bamValueOrNull(spAntiLeak),
            "sp_voice_info" to bamValueOrNull(spVoiceInfo),
        )

    companion object {
        // Returns null only when json itself is null; otherwise it always builds an instance,
        // setting each property to whatever its reader yields for that key.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundModelInfo? =
            json?.let {
                PlaygroundModelInfo(
                    model = readString(it.fields["model"]),
                    temperature = readDouble(it.fields["temperature"]),
                    maxTokens = readDouble(it.fields["max_tokens"]),
                    topP = readDouble(it.fields["top_p"]),
                    frequencyPenalty = readDouble(it.fields["frequency_penalty"]),
                    presencePenalty = readDouble(it.fields["presence_penalty"]),
                    shortMemPolicy = readObject(it.fields["ShortMemPolicy"]) { value -> PlaygroundShortMemPolicy.fromJson(value) },
                    promptId = readDouble(it.fields["PromptId"]),
                    cardIds = readList(it.fields["card_ids"]) { value -> readDouble(value) },
                    answerActions = readObject(it.fields["answer_actions"]) { value -> PlaygroundAnswerActions.fromJson(value) },
                    topK = readDouble(it.fields["top_k"]),
                    responseFormat = BotCommonModelResponseFormat.fromJson(it.fields["response_format"]),
                    modelStyle = BotCommonModelStyle.fromJson(it.fields["model_style"]),
                    cacheType = BotCommonCacheType.fromJson(it.fields["cache_type"]),
                    spCurrentTime = readBoolean(it.fields["sp_current_time"]),
                    spAntiLeak = readBoolean(it.fields["sp_anti_leak"]),
                    spVoiceInfo = readBoolean(it.fields["sp_voice_info"]),
                )
            }
    }
}
