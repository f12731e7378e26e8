/*
 * A parameterless request for the supported languages that has no fields to serialize.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/**
 * Request for the supported languages.
 */
class PlaygroundGetSupportLanguageRequest : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

  companion object {
    // Ignores every field of the input and returns null only when the input itself is null.
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetSupportLanguageRequest? {
      if (json == null) return null
      return PlaygroundGetSupportLanguageRequest()
    }
  }
}
