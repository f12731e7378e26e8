/*
 * Request to collect or uncollect a batch of events in a session; the operation type is a plain
 * String, and the event ids travel as a JSON list.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class ApiOldCollectOrUncollectEventsRequest(
  /**
   * 操作类型
   */
  val operateType: String? = null,
  /**
   * 操作的事件id
   */
  val operateEventIds: List<String>? = null,
  /**
   * 会话id
   */
  val sessionId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    // Keys are snake_case here, unlike in ApiOldCollectEventRequest, and fromJson must read the
    // same names.
    return bamObject(
      "operate_type" to bamValueOrNull(operateType),
      "operate_event_ids" to bamValueOrNull(operateEventIds),
      "session_id" to bamValueOrNull(sessionId),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ApiOldCollectOrUncollectEventsRequest? {
      json ?: return null
      return ApiOldCollectOrUncollectEventsRequest(
        readString(json.fields["operate_type"]),
        readList(json.fields["operate_event_ids"]) { readString(it) },
        readString(json.fields["session_id"]),
      )
    }
  }
}
