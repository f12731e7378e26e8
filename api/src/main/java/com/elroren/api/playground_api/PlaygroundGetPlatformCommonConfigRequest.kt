/*
 * Models a request for the platform common config that has no fields, so it serializes to an empty
 * BamValue object.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

public class PlaygroundGetPlatformCommonConfigRequest : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetPlatformCommonConfigRequest? {
      if (json == null) {
        return null
      }
      // Any non-null object, whatever its fields, yields a new empty request.
      return PlaygroundGetPlatformCommonConfigRequest()
    }
  }
}
