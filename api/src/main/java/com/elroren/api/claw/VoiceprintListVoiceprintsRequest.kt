/*
 * Represents a voiceprint list request with no parameters, so it serializes to an empty object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/**
 * 声纹列表请求
 */
class VoiceprintListVoiceprintsRequest() : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): VoiceprintListVoiceprintsRequest? {
      if (json == null) return null
      // Any non-null object, whatever its fields, gives a fresh request.
      return VoiceprintListVoiceprintsRequest()
    }
  }
}
