/*
 * Carries the paging parameters for listing one session's conversations and maps them to and from
 * a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64

data class SessionConversationListSessionConversationRequest(
  /**
   * 会话ID
   */
  val sessionId: String? = null,
  /**
   * 分页大小
   */
  val limit: Double? = null,
  /**
   * 分页偏移量
   */
  val offset: Double? = null,
) : BamJsonSerializable {
  /**
   * sessionId is text in Kotlin but is sent as a 64-bit number through bamInt64NumberOrNull, while
   * limit and offset travel as plain doubles.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "session_id" to bamInt64NumberOrNull(sessionId),
    "limit" to bamValueOrNull(limit),
    "offset" to bamValueOrNull(offset),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SessionConversationListSessionConversationRequest? {
      // A null input object gives a null request, not a request with all fields null.
      if (json == null) return null
      return SessionConversationListSessionConversationRequest(
        sessionId = readInt64(json.fields["session_id"]),
        limit = readDouble(json.fields["limit"]),
        offset = readDouble(json.fields["offset"]),
      )
    }
  }
}
