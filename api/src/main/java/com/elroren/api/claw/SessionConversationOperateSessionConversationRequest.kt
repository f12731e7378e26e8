/*
 * Asks for an operation on one user session conversation by pairing its id with an operation type,
 * and converts the request to and from a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

data class SessionConversationOperateSessionConversationRequest(
  /**
   * 用户会话ID
   */
  val sessionConversationId: String? = null,
  /**
   * 操作类型：1置顶,2取消置顶，3删除会话
   */
  val operateType: SessionConversationOperateType? = null,
) : BamJsonSerializable {
  /**
   * The id is text in Kotlin but goes out through bamInt64NumberOrNull, and operateType is passed
   * to bamValueOrNull as the enum itself.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "session_conversation_id" to bamInt64NumberOrNull(sessionConversationId),
    "operate_type" to bamValueOrNull(operateType),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SessionConversationOperateSessionConversationRequest? {
      if (json == null) return null
      // The operation type is decoded by SessionConversationOperateType.fromJson, so a value that
      // matches no entry leaves operateType null.
      return SessionConversationOperateSessionConversationRequest(
        sessionConversationId = readInt64(json.fields["session_conversation_id"]),
        operateType = SessionConversationOperateType.fromJson(json.fields["operate_type"]),
      )
    }
  }
}
