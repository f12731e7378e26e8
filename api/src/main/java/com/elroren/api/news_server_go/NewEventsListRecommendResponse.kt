/*
 * Maps the recommended-events response to and from a BamValue object: a list of NewEventsBotEvents
 * plus code, message, the has_more paging flag, session_id and session_end. toJson and fromJson
 * use the same snake_case keys, so any key added or renamed must change in both.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class NewEventsListRecommendResponse(
  val data: List<NewEventsBotEvents>? = null,
  val code: Double? = null,
  val message: String? = null,
  val hasMore: Boolean? = null,
  val sessionId: String? = null,
  val sessionEnd: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to bamValueOrNull(data),
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
    "has_more" to bamValueOrNull(hasMore),
    "session_id" to bamValueOrNull(sessionId),
    "session_end" to bamValueOrNull(sessionEnd),
  )

  companion object {
    // A null json yields null. Otherwise each list element is read as an object and handed to
    // NewEventsBotEvents.fromJson. Keys that are absent reach the read helpers as null from the
    // map lookup.
    fun fromJson(json: BamValue.ObjectValue?): NewEventsListRecommendResponse? = json?.let { obj ->
      NewEventsListRecommendResponse(
        data = readList(obj.fields["data"]) { value -> readObject(value) { NewEventsBotEvents.fromJson(it) } },
        code = readDouble(obj.fields["code"]),
        message = readString(obj.fields["message"]),
        hasMore = readBoolean(obj.fields["has_more"]),
        sessionId = readString(obj.fields["session_id"]),
        sessionEnd = readBoolean(obj.fields["session_end"]),
      )
    }
  }
}
