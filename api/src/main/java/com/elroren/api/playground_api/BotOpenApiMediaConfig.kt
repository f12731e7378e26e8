/*
 * Wraps a single optional flag, read by fromJson and written by toJson under the same
 * "is_voice_call_closed" key.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class BotOpenApiMediaConfig(
  val isVoiceCallClosed: Boolean? = null,
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BotOpenApiMediaConfig? {
      // A null object gives a null config, distinct from a config whose flag is unset.
      if (json == null) return null
      return BotOpenApiMediaConfig(
        isVoiceCallClosed = readBoolean(json.fields["is_voice_call_closed"]),
      )
    }
  }

  override fun toJson(): BamValue.ObjectValue = bamObject(
      "is_voice_call_closed" to bamValueOrNull(isVoiceCallClosed),
  )
}
