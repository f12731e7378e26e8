/*
 * Holds the id of the voiceprint to delete and converts it to and from a BamValue object.
 */
package com.elroren.api.claw_listening

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VoiceprintDeleteVoiceprintRequest(
  val voiceprintId: String? = null
) : BamJsonSerializable {
  /**
   * The property voiceprintId is stored under the snake_case key "voiceprint_id". fromJson reads
   * the same key, so both must change together or round trips lose the id.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject("voiceprint_id" to bamValueOrNull(voiceprintId))

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): VoiceprintDeleteVoiceprintRequest? {
      val objectValue = json ?: return null
      return VoiceprintDeleteVoiceprintRequest(voiceprintId = readString(objectValue.fields["voiceprint_id"]))
    }
  }
}
