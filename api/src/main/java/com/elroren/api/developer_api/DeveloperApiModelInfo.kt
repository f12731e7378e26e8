/*
 * Carries one model configuration as nullable fields and converts it to and from a BamValue object
 * keyed by wire names. toJson writes each property under its key, and the companion fromJson reads
 * each property back from that same key, so a value written by one is read by the other. Every
 * property defaults to null, so a caller can build an instance with only the fields it knows.
 */
package com.elroren.api.developer_api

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
 * Numeric settings are held as Double, including maxTokens, promptId and each entry of cardIds, so
 * a whole-number value such as a token limit of 1024 is stored as 1024.0.
 */
data class DeveloperApiModelInfo(
  val model: String? = null,
  val temperature: Double? = null,
  val maxTokens: Double? = null,
  val topP: Double? = null,
  val frequencyPenalty: Double? = null,
  val presencePenalty: Double? = null,
  val shortMemPolicy: DeveloperApiShortMemPolicy? = null,
  val promptId: Double? = null,
  val cardIds: List<Double>? = null,
  val modelName: String? = null,
  val answerActions: DeveloperApiAnswerActions? = null,
  val topK: Double? = null,
  val responseFormat: BotCommonModelResponseFormat? = null,
  val modelStyle: BotCommonModelStyle? = null,
  val cacheType: BotCommonCacheType? = null,
  val spCurrentTime: Boolean? = null,
  val spAntiLeak: Boolean? = null,
  val spVoiceInfo: Boolean? = null,
) : BamJsonSerializable {
  /**
   * Each key here must match the key read in fromJson, including the capitalised ShortMemPolicy
   * key, or that field would not survive a round trip.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "model" to bamValueOrNull(model),
    "temperature" to bamValueOrNull(temperature),
    "max_tokens" to bamValueOrNull(maxTokens),
    "top_p" to bamValueOrNull(topP),
    "frequency_penalty" to bamValueOrNull(frequencyPenalty),
    "presence_penalty" to bamValueOrNull(presencePenalty),
    "ShortMemPolicy" to bamValueOrNull(shortMemPolicy),
    "prompt_id" to bamValueOrNull(promptId),
    "card_ids" to bamValueOrNull(cardIds),
    "model_name" to bamValueOrNull(modelName),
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
    // A null object gives null. Otherwise a key absent from fields is looked up as null and handed
    // to its reader.
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiModelInfo? {
      if (json == null) {
        return null
      }
      // shortMemPolicy and answerActions go through readObject with their own fromJson, and
      // cardIds goes through readList with readDouble on each element. The three BotCommon values
      // pass the raw field straight to their own fromJson.
      return DeveloperApiModelInfo(
        model = readString(json.fields["model"]),
        temperature = readDouble(json.fields["temperature"]),
        maxTokens = readDouble(json.fields["max_tokens"]),
        topP = readDouble(json.fields["top_p"]),
        frequencyPenalty = readDouble(json.fields["frequency_penalty"]),
        presencePenalty = readDouble(json.fields["presence_penalty"]),
        shortMemPolicy = readObject(json.fields["ShortMemPolicy"]) { DeveloperApiShortMemPolicy.fromJson(it) },
        promptId = readDouble(json.fields["prompt_id"]),
        cardIds = readList(json.fields["card_ids"]) { readDouble(it) },
        modelName = readString(json.fields["model_name"]),
        answerActions = readObject(json.fields["answer_actions"]) { DeveloperApiAnswerActions.fromJson(it) },
        topK = readDouble(json.fields["top_k"]),
        responseFormat = BotCommonModelResponseFormat.fromJson(json.fields["response_format"]),
        modelStyle = BotCommonModelStyle.fromJson(json.fields["model_style"]),
        cacheType = BotCommonCacheType.fromJson(json.fields["cache_type"]),
        spCurrentTime = readBoolean(json.fields["sp_current_time"]),
        spAntiLeak = readBoolean(json.fields["sp_anti_leak"]),
        spVoiceInfo = readBoolean(json.fields["sp_voice_info"]),
      )
    }
  }
}
