/*
 * Holds a list of basic events plus a session id, code and message. It converts them to and from a
 * BamValue object whose keys are snake_case (session_id) while the Kotlin properties are
 * camelCase.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeEventListRelatedEventsResponse(
  val events: List<CozeEventCozeEventBasic>? = null,
  val sessionId: String? = null,
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "events" to bamValueOrNull(events),
    "session_id" to bamValueOrNull(sessionId),
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
  )

  companion object {
    // A null object yields a null response rather than an empty one. Each field is then read on
    // its own from json.fields, and list items are decoded through
    // CozeEventCozeEventBasic.fromJson.
    fun fromJson(json: BamValue.ObjectValue?): CozeEventListRelatedEventsResponse? {
      if (json == null) {
        return null
      }
      return CozeEventListRelatedEventsResponse(
        events = readList(json.fields["events"]) { item -> readObject(item, CozeEventCozeEventBasic::fromJson) },
        sessionId = readString(json.fields["session_id"]),
        code = readDouble(json.fields["code"]),
        message = readString(json.fields["message"]),
      )
    }
  }
}
