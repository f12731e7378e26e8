/*
 * Request carrying one optional session identifier, written and read under the JSON key
 * session_id.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeTopicGetIntroductionRequest(
  val sessionId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject(
    "session_id" to bamValueOrNull(sessionId),
  )

  companion object {
    // A null object returns null. Otherwise an instance is always returned, and session_id is
    // passed to readString whether or not the key is present.
    fun fromJson(json: ObjectValue?): CozeTopicGetIntroductionRequest? {
      if (json == null) {
        return null
      }
      return CozeTopicGetIntroductionRequest(
        sessionId = readString(json.fields["session_id"]),
      )
    }
  }
}
