/*
 * Carries the name for a create-voiceprint request and maps it to and from a BamValue object keyed
 * "name".
 */
package com.elroren.api.claw_listening

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VoiceprintCreateVoiceprintRequest(
  val name: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject("name" to bamValueOrNull(name))

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): VoiceprintCreateVoiceprintRequest? {
      // A null json yields a null request rather than a request with a null name.
      val objectValue = json ?: return null
      return VoiceprintCreateVoiceprintRequest(name = readString(objectValue.fields["name"]))
    }
  }
}
