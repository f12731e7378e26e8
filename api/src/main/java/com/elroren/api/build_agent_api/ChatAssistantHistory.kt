/*
 * Converts one assistant reply record between the generic BamValue object tree and a Kotlin data
 * class. fromJson reads snake_case keys into nullable properties and hands nested objects and the
 * message list to those types' own fromJson. toJson writes the same keys back out.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so a missing key leaves its field null. timeCostMs and roundNo
 * are typed String although they pass through the int64 readers and writers.
 */
data class ChatAssistantHistory(
  val replyId: String? = null,
  val status: String? = null,
  val version: String? = null,
  val feedback: ChatFeedback? = null,
  val tokenCost: ServerTokenCost? = null,
  val timeCostMs: String? = null,
  val result: ChatResult? = null,
  val roundNo: String? = null,
  val queryMsgId: String? = null,
  val messages: List<ServerServerMessage>? = null
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ChatAssistantHistory? {
      // A null input gives null rather than an object with all fields empty.
      if (json == null) return null
      return ChatAssistantHistory(
        replyId = json.fields["reply_id"].readString(),
        status = json.fields["status"].readString(),
        version = json.fields["version"].readString(),
        feedback = json.fields["feedback"].readObject { ChatFeedback.fromJson(it) },
        tokenCost = json.fields["token_cost"].readObject { ServerTokenCost.fromJson(it) },
        timeCostMs = json.fields["time_cost_ms"].readInt64(),
        result = json.fields["result"].readObject { ChatResult.fromJson(it) },
        roundNo = json.fields["round_no"].readInt64(),
        queryMsgId = json.fields["query_msg_id"].readString(),
        messages = json.fields["messages"].readList { it.readObject { ServerServerMessage.fromJson(it) } }
      )
    }
  }

  /**
   * Mirrors fromJson key for key. The two int64 fields go through bamInt64NumberOrNull instead of
   * bamValueOrNull, which matches readInt64 on the way in.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "reply_id" to bamValueOrNull(replyId),
    "status" to bamValueOrNull(status),
    "version" to bamValueOrNull(version),
    "feedback" to bamValueOrNull(feedback),
    "token_cost" to bamValueOrNull(tokenCost),
    "time_cost_ms" to bamInt64NumberOrNull(timeCostMs),
    "result" to bamValueOrNull(result),
    "round_no" to bamInt64NumberOrNull(roundNo),
    "query_msg_id" to bamValueOrNull(queryMsgId),
    "messages" to bamValueOrNull(messages)
  )
}
