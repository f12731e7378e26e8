/*
 * Holds a request for one page of a session's events: a session id, a cursor to read after and a
 * limit. It converts to and from a BamValue object.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class SessionListEventsRequest(val sessionId: String? = null, val afterCursor: String? = null, val limit: Double? = null) : BamJsonSerializable {
  /**
   * session_id is written with bamInt64NumberOrNull and read back with readInt64, so the String id
   * is sent as a 64-bit number.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject("session_id" to sessionId.bamInt64NumberOrNull(), "after_cursor" to afterCursor.bamValueOrNull(), "limit" to limit.bamValueOrNull())
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SessionListEventsRequest? = json?.let { SessionListEventsRequest(sessionId = json.fields["session_id"].readInt64(),
      afterCursor = json.fields["after_cursor"].readString(),
      limit = json.fields["limit"].readDouble())
    }
  }
}
