/*
 * Maps a response that carries a list of bot events, a numeric code, a message and a session id to
 * and from a BamValue object. toJson and fromJson use the same snake_case keys, so sessionId is
 * always written and read under session_id.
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

data class NewEventsOnboardingBotEventsResponse(
  val data: List<NewEventsBotEvents>? = null,
  val code: Double? = null,
  val message: String? = null,
  val sessionId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to data.bamValueOrNull(),
    "code" to code.bamValueOrNull(),
    "message" to message.bamValueOrNull(),
    "session_id" to sessionId.bamValueOrNull(),
  )

  companion object {
    // A null json gives null. Otherwise each list item is parsed through
    // NewEventsBotEvents.fromJson.
    fun fromJson(json: BamValue.ObjectValue?): NewEventsOnboardingBotEventsResponse? = json?.let {
      NewEventsOnboardingBotEventsResponse(
        data = json.fields["data"].readList { item -> item.readObject { newJson -> NewEventsBotEvents.fromJson(newJson) } },
        code = json.fields["code"].readDouble(),
        message = json.fields["message"].readString(),
        sessionId = json.fields["session_id"].readString(),
      )
    }
  }
}
