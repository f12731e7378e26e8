/*
 * Carries the id and new name for a voiceprint update and converts them to and from a BamValue
 * object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 声纹修改请求
 *
 * @property voiceprintId Voiceprint id
 * @property name Voiceprint name
 */
data class VoiceprintUpdateVoiceprintRequest(
  val voiceprintId: String? = null,
  val name: String? = null,
) : BamJsonSerializable {
  /**
   * The id is written under the snake_case key "voiceprint_id", which fromJson reads back, so
   * renaming the key on only one side would drop the id on a round trip.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "voiceprint_id" to bamValueOrNull(voiceprintId),
    "name" to bamValueOrNull(name),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): VoiceprintUpdateVoiceprintRequest? {
      if (json == null) return null
      return VoiceprintUpdateVoiceprintRequest(
        readString(json.fields["voiceprint_id"]),
        readString(json.fields["name"]),
      )
    }
  }
}
