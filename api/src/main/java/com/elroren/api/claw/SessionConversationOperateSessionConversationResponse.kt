/*
 * Holds the reply to a session conversation operation, which has only a status code and its
 * message and no data payload, and maps both fields to and from a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SessionConversationOperateSessionConversationResponse(
  /**
   * 状态码
   */
  val code: Double? = null,
  /**
   * 状态码说明
   */
  val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SessionConversationOperateSessionConversationResponse? {
      // A null object yields a null response; otherwise each field is read on its own.
      if (json == null) return null
      return SessionConversationOperateSessionConversationResponse(
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
      )
    }
  }
}
