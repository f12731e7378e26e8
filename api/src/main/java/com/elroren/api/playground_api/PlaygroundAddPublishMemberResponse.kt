/*
 * Models a response without fields: toJson writes an empty object, and fromJson returns a new
 * instance for any non-null input, ignoring its contents.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue

public class PlaygroundAddPublishMemberResponse : BamJsonSerializable {
  override fun toJson(): ObjectValue {
    return ObjectValue(mapOf())
  }

  public companion object {
    public fun fromJson(json: ObjectValue?): PlaygroundAddPublishMemberResponse? {
      if (json == null) {
        return null
      }
      return PlaygroundAddPublishMemberResponse(
      )
    }
  }
}
