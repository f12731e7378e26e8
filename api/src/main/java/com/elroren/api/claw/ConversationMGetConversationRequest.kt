/*
 * Models a request for conversations by session id, with optional fetch flags and a claw id, and
 * converts it to and from a BamValue object. The nested option goes through
 * ConversationMGetConversationOption's own toJson and fromJson, and the session id list is read
 * one element at a time with readString.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ConversationMGetConversationRequest(
  val sessionIds: List<String>? = null,
  val option: ConversationMGetConversationOption? = null,
  val clawId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    // clawId is a String in Kotlin, yet it is written with bamInt64NumberOrNull and read with
    // readInt64.
    return bamObject(
      "session_ids" to bamValueOrNull(sessionIds),
      "option" to bamValueOrNull(option),
      "claw_id" to bamInt64NumberOrNull(clawId),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ConversationMGetConversationRequest? {
      json ?: return null
      return ConversationMGetConversationRequest(
        sessionIds = readList(json.fields["session_ids"]) { readString(it) },
        option = readObject(json.fields["option"], ConversationMGetConversationOption::fromJson),
        clawId = readInt64(json.fields["claw_id"]),
      )
    }
  }
}
