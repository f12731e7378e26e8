/*
 * Request that names an event to collect, along with its bot and session ids; toJson and fromJson
 * share one set of JSON keys.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ApiOldCollectEventRequest(
  /**
   * 事件id
   */
  val eventId: String? = null,
  /**
   * 机器人id
   */
  val botId: String? = null,
  /**
   * 会话id
   */
  val sessionId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    // Keys mix cases ("EventId", "bot_id", "SessionId") and must stay identical in fromJson, or a
    // round trip drops the field.
    return bamObject(
      "EventId" to bamValueOrNull(eventId),
      "bot_id" to bamValueOrNull(botId),
      "SessionId" to bamValueOrNull(sessionId),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ApiOldCollectEventRequest? {
      json ?: return null
      // Values are passed positionally as eventId, botId, sessionId.
      return ApiOldCollectEventRequest(
        readString(json.fields["EventId"]),
        readString(json.fields["bot_id"]),
        readString(json.fields["SessionId"]),
      )
    }
  }
}
