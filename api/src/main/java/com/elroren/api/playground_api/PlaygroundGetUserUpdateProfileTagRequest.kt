/*
 * Models the update-profile-tag request, which has no fields: it always serializes to an empty
 * object, and fromJson builds a new instance from any non-null object.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class PlaygroundGetUserUpdateProfileTagRequest : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetUserUpdateProfileTagRequest? {
      if (json == null) {
        return null
      }
      return PlaygroundGetUserUpdateProfileTagRequest()
    }
  }
}
