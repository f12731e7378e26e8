/*
 * Models a request with no fields: toJson always writes an empty object, and fromJson returns a
 * new instance for any non-null object and ignores its keys.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class PlaygroundGetUserQueryCollectOptionRequest : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetUserQueryCollectOptionRequest? {
      if (json == null) {
        return null
      }
      return PlaygroundGetUserQueryCollectOptionRequest()
    }
  }
}
