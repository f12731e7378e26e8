/*
 * Models the reply to a conversation fetch, made of a numeric code, a message and a data object,
 * and converts it to and from a BamValue object. code is typed Double and read with readDouble,
 * and data is decoded by ConversationMGetConversationData.fromJson through readObject.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ConversationMGetConversationResponse(
  val code: Double? = null,
  val msg: String? = null,
  val data: ConversationMGetConversationData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "code" to bamValueOrNull(code),
      "msg" to bamValueOrNull(msg),
      "data" to bamValueOrNull(data),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ConversationMGetConversationResponse? {
      // A null object gives a null response.
      json ?: return null
      return ConversationMGetConversationResponse(
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        data = readObject(json.fields["data"], ConversationMGetConversationData::fromJson),
      )
    }
  }
}
