/*
 * Request with no fields, so its JSON form is always an empty object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue

class CozeTopicGetAllShowedOpeningRequest : BamJsonSerializable {
  override fun toJson(): ObjectValue = ObjectValue(
    emptyMap()
  )

  companion object {
    fun fromJson(json: ObjectValue?): CozeTopicGetAllShowedOpeningRequest? {
      // Only a null input gives null; any non-null object builds a new instance, whatever keys it
      // holds.
      if (json == null) {
        return null
      }
      return CozeTopicGetAllShowedOpeningRequest(
      )
    }
  }
}
