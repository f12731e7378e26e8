/*
 * Wraps an optional voiceprint as the data payload of a create-voiceprint response. It converts to
 * and from a BamValue object under the single key "voiceprint".
 */
package com.elroren.api.claw_listening

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class VoiceprintCreateVoiceprintData(
  val voiceprint: VoiceprintVoiceprint? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject("voiceprint" to bamValueOrNull(voiceprint))

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): VoiceprintCreateVoiceprintData? {
      val objectValue = json ?: return null
      // The nested object is decoded by VoiceprintVoiceprint.fromJson, passed to readObject.
      return VoiceprintCreateVoiceprintData(voiceprint = readObject(objectValue.fields["voiceprint"], { VoiceprintVoiceprint.fromJson(it) }))
    }
  }
}
