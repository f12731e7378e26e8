/*
 * Holds one page of session conversations, with a total count and a more-data flag, and converts
 * it to and from a BamValue object keyed by snake_case field names. Nested conversation items are
 * written through bamValueOrNull and read back by SessionConversationSessionConversation.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * data
 */
data class SessionConversationListSessionConversationData(
  /**
   * session 会话列表
   */
  val sessionConversationList: List<SessionConversationSessionConversation>? = null,
  /**
   * Total数量
   */
  val totalCount: String? = null,
  /**
   * 是否有更多数据
   */
  val hasMore: Boolean? = null,
) : BamJsonSerializable {
  /**
   * totalCount is a String in Kotlin but is written through bamInt64NumberOrNull, so it goes out
   * as a 64-bit number, and readInt64 turns it back into text when decoding.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "session_conversation_list" to bamValueOrNull(sessionConversationList),
    "total_count" to bamInt64NumberOrNull(totalCount),
    "has_more" to bamValueOrNull(hasMore),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SessionConversationListSessionConversationData? {
      if (json == null) return null
      // Each list element passes through readObject before the item decoder runs, so an element is
      // decoded only in the way readObject handles it.
      return SessionConversationListSessionConversationData(
        sessionConversationList = readList(json.fields["session_conversation_list"]) { value ->
          readObject(value) { item -> SessionConversationSessionConversation.fromJson(item) }
        },
        totalCount = readInt64(json.fields["total_count"]),
        hasMore = readBoolean(json.fields["has_more"]),
      )
    }
  }
}
