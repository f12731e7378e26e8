/*
 * Carries the id of the voiceprint to update and its new name, and maps them to and from a
 * BamValue object.
 */
package com.elroren.api.claw_listening

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class VoiceprintUpdateVoiceprintRequest(
    val voiceprintId: String? = null,
    val name: String? = null
) : BamJsonSerializable {
  /**
   * Properties are camelCase but wire keys are snake_case, so voiceprintId travels as
   * voiceprint_id, and fromJson must read the same keys that toJson writes.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "voiceprint_id" to bamValueOrNull(voiceprintId),
      "name" to bamValueOrNull(name)
  )
  public companion object {
      public fun fromJson(json: BamValue.ObjectValue?): VoiceprintUpdateVoiceprintRequest? {
          if (json == null) return null
          return VoiceprintUpdateVoiceprintRequest(
              voiceprintId = readString(json.fields["voiceprint_id"]),
              name = readString(json.fields["name"])
          )
      }
  }
}
