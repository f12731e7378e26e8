/*
 * Carries no fields: toJson emits an empty object, and fromJson returns a fresh instance for any
 * non-null input, ignoring its contents.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue

class ListenGetCurrentMeetingRequest : BamJsonSerializable {
  override fun toJson(): ObjectValue = ObjectValue(emptyMap())

  companion object {
    fun fromJson(json: ObjectValue?): ListenGetCurrentMeetingRequest? {
      if (json == null) return null
      return ListenGetCurrentMeetingRequest()
    }
  }
}
