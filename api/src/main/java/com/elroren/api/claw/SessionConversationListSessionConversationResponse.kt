/*
 * Wraps the reply to the list call: a numeric status code, its message and an optional data
 * payload. toJson nests the data through bamValueOrNull, and fromJson decodes it by passing the
 * data field to SessionConversationListSessionConversationData.fromJson inside readObject.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SessionConversationListSessionConversationResponse(
  /**
   * 状态码
   */
  val code: Double? = null,
  /**
   * 状态码说明
   */
  val msg: String? = null,
  /**
   * Business响应数据
   */
  val data: SessionConversationListSessionConversationData? = null,
) : BamJsonSerializable {
  /**
   * code is read and written as a Double, so an integer status such as 0 is held as 0.0.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(data),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SessionConversationListSessionConversationResponse? {
      if (json == null) return null
      return SessionConversationListSessionConversationResponse(
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        data = readObject(json.fields["data"]) { value ->
          SessionConversationListSessionConversationData.fromJson(value)
        },
      )
    }
  }
}
