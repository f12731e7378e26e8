/*
 * Wraps the list of voiceprints carried in a list reply, stored under the "voiceprints" key, and
 * leaves the decoding of each entry to VoiceprintVoiceprint.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * 声纹列表
 */
data class VoiceprintListVoiceprintsData(
  val voiceprints: List<VoiceprintVoiceprint>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "voiceprints" to bamValueOrNull(voiceprints),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): VoiceprintListVoiceprintsData? {
      if (json == null) return null
      // Each list item is first read as an object and then handed to
      // VoiceprintVoiceprint.fromJson, so element parsing stays with that class.
      return VoiceprintListVoiceprintsData(
        readList(json.fields["voiceprints"]) { item -> readObject(item) { v -> VoiceprintVoiceprint.fromJson(v) } },
      )
    }
  }
}
