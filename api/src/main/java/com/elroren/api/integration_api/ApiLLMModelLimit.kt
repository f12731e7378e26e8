/*
 * Holds a model's context, token and rate limits as a serializable record. toJson writes each
 * String field under a snake_case key through bamInt64NumberOrNull, and the companion fromJson
 * reads those keys back through readInt64, so the numbers stay as String in Kotlin.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class ApiLLMModelLimit(
  val contextWindow: String? = null,
  val maxInputToken: String? = null,
  val maxOutputToken: String? = null,
  val maxThinkingToken: String? = null,
  val tpm: String? = null,
  val rpm: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "context_window" to bamInt64NumberOrNull(contextWindow),
    "max_input_token" to bamInt64NumberOrNull(maxInputToken),
    "max_output_token" to bamInt64NumberOrNull(maxOutputToken),
    "max_thinking_token" to bamInt64NumberOrNull(maxThinkingToken),
    "tpm" to bamInt64NumberOrNull(tpm),
    "rpm" to bamInt64NumberOrNull(rpm),
  )

  companion object {
    // A null object gives null. Otherwise each field reads the same key that toJson writes for it,
    // so a round trip keeps each limit in place.
    fun fromJson(json: BamValue.ObjectValue?): ApiLLMModelLimit? {
      if (json == null) return null
      return ApiLLMModelLimit(
        contextWindow = readInt64(json.fields["context_window"]),
        maxInputToken = readInt64(json.fields["max_input_token"]),
        maxOutputToken = readInt64(json.fields["max_output_token"]),
        maxThinkingToken = readInt64(json.fields["max_thinking_token"]),
        tpm = readInt64(json.fields["tpm"]),
        rpm = readInt64(json.fields["rpm"]),
      )
    }
  }
}
