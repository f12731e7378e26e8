/*
 * Represents a parameterless list-voiceprints request that serialises to an empty BamValue object.
 */
package com.elroren.api.claw_listening

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class VoiceprintListVoiceprintsRequest : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

  companion object {
    // Any non-null json, whatever it holds, yields a new request; null yields null.
    fun fromJson(json: BamValue.ObjectValue?): VoiceprintListVoiceprintsRequest? = json?.let { VoiceprintListVoiceprintsRequest() }
  }
}
