/*
 * Pairs a voice id with a language code and converts both to and from a BamValue object under
 * voice_id and language_code.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class BotOpenApiVoice(
  public val voiceId: String? = null,
  public val languageCode: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "voice_id" to voiceId.bamValueOrNull(),
    "language_code" to languageCode.bamValueOrNull(),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): BotOpenApiVoice? {
      // Null input returns null instead of an instance, so a nullable parent field can be decoded
      // with one call.
      if (json == null) return null
      return BotOpenApiVoice(
        voiceId = json.fields["voice_id"].readString(),
        languageCode = json.fields["language_code"].readString(),
      )
    }
  }
}
