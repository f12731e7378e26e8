/*
 * Holds voiceprint-recognition settings and moves them to and from a BAM object, writing each
 * property under a snake_case key in toJson and reading the same key in fromJson. Every property
 * is nullable with a null default, so partial settings can still be represented.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble

data class BotCommonVoiceprintRecognitionConfig(
  val closeVoicePrintRecognition: Boolean? = null,
  val hitThreshold: Double? = null,
  val useHistoryIfEmpty: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "close_voice_print_recognition" to bamValueOrNull(closeVoicePrintRecognition),
    "hit_threshold" to bamValueOrNull(hitThreshold),
    "use_history_if_empty" to bamValueOrNull(useHistoryIfEmpty),
  )

  companion object {
    // Returns null when given no object, so callers must handle a missing config.
    fun fromJson(json: BamValue.ObjectValue?): BotCommonVoiceprintRecognitionConfig? = json?.let {
      BotCommonVoiceprintRecognitionConfig(
        closeVoicePrintRecognition = readBoolean(it.fields["close_voice_print_recognition"]),
        hitThreshold = readDouble(it.fields["hit_threshold"]),
        useHistoryIfEmpty = readBoolean(it.fields["use_history_if_empty"]),
      )
    }
  }
}
