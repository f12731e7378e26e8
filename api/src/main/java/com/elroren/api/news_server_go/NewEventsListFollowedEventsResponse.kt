/*
 * Carries a followed-events list response between a BamValue object and typed Kotlin fields.
 * toJson writes each property under a snake_case key and fromJson reads those same keys back, so a
 * key added or renamed in one must change in the other too.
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

data class NewEventsListFollowedEventsResponse(
  val data: List<NewEventsBotEvents>? = null,
  val code: Double? = null,
  val message: String? = null,
  val hasMore: Boolean? = null,
  val sessionId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to bamValueOrNull(data),
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
    "has_more" to bamValueOrNull(hasMore),
    "session_id" to bamValueOrNull(sessionId),
  )

  companion object {
    // Gives null only when json itself is null. A key missing from the object yields null from the
    // map lookup and is passed to the read helper as null. Each element of data is decoded as an
    // object by NewEventsBotEvents.fromJson.
    fun fromJson(json: BamValue.ObjectValue?): NewEventsListFollowedEventsResponse? = json?.let { obj ->
      NewEventsListFollowedEventsResponse(
        data = readList(obj.fields["data"]) { value -> readObject(value) { NewEventsBotEvents.fromJson(it) } },
        code = readDouble(obj.fields["code"]),
        message = readString(obj.fields["message"]),
        hasMore = readBoolean(obj.fields["has_more"]),
        sessionId = readString(obj.fields["session_id"]),
      )
    }
  }
}
