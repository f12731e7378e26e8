/*
 * Wraps one voiceprint as the data payload of an update reply; both directions use the key
 * voiceprint and pass the nested object to VoiceprintVoiceprint, so the record's own wire format
 * is decided there.
 */
package com.elroren.api.claw_listening

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

public data class VoiceprintUpdateVoiceprintData(
    val voiceprint: VoiceprintVoiceprint? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "voiceprint" to bamValueOrNull(voiceprint)
  )
  public companion object {
      public fun fromJson(json: BamValue.ObjectValue?): VoiceprintUpdateVoiceprintData? {
          // A null object gives a null wrapper, not one with a null voiceprint.
          if (json == null) return null
          return VoiceprintUpdateVoiceprintData(
              voiceprint = readObject(json.fields["voiceprint"]) { inner -> VoiceprintVoiceprint.fromJson(inner) }
          )
      }
  }
}
