/*
 * Holds the list of voiceprints returned by a list call and maps it to and from a BamValue object
 * under "voiceprints".
 */
package com.elroren.api.claw_listening

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class VoiceprintListVoiceprintsData(
  val voiceprints: List<VoiceprintVoiceprint>? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject("voiceprints" to bamValueOrNull(voiceprints))

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): VoiceprintListVoiceprintsData? {
      val objectValue = json ?: return null
      // The trailing lambda decodes one list element by passing it through readObject to
      // VoiceprintVoiceprint.fromJson. The inner it is that element's object and shadows the outer
      // it.
      return VoiceprintListVoiceprintsData(voiceprints = readList(objectValue.fields["voiceprints"]) { readObject(it, { VoiceprintVoiceprint.fromJson(it) }) })
    }
  }
}
