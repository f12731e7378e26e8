/*
 * Wraps the single voiceprint of an update payload, stored under the "voiceprint" key, and leaves
 * parsing of that object to VoiceprintVoiceprint.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

/**
 * 声纹修改数据
 */
data class VoiceprintUpdateVoiceprintData(
  val voiceprint: VoiceprintVoiceprint? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "voiceprint" to bamValueOrNull(voiceprint),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): VoiceprintUpdateVoiceprintData? {
      // A null input gives null instead of an instance with a null voiceprint.
      if (json == null) return null
      return VoiceprintUpdateVoiceprintData(
        readObject(json.fields["voiceprint"]) { it_ -> VoiceprintVoiceprint.fromJson(it_) },
      )
    }
  }
}
