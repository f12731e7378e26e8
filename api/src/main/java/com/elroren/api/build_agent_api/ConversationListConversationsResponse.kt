/*
 * Holds one page of listed conversations, with a has-more flag and a numeric code and message, and
 * maps it to and from a BAM object. Each entry in the conversations list is decoded through
 * ConversationConversation.fromJson, so nested objects are read recursively.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ConversationListConversationsResponse(
    val conversations: List<ConversationConversation>? = null,
    val hasMore: Boolean? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "conversations" to bamValueOrNull(conversations),
    "has_more" to bamValueOrNull(hasMore),
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg)
  )

  companion object {
    // Each conversations element goes through readObject and then
    // ConversationConversation.fromJson, and code is read as a Double. Returns null only for a
    // null json, and the arguments must follow the constructor order.
    fun fromJson(json: BamValue.ObjectValue?): ConversationListConversationsResponse? =
      json?.let {
        ConversationListConversationsResponse(
          readList(it.fields["conversations"]) { v -> readObject(v) { child -> ConversationConversation.fromJson(child) } },
          readBoolean(it.fields["has_more"]),
          readDouble(it.fields["code"]),
          readString(it.fields["msg"]),
        )
      }
  }
}
