/*
 * Models the reply to a conversation bot info request: a status code and message, plus a data
 * payload kept as an untyped map of BamValue entries. fromJson reads the same keys that toJson
 * writes, decoding code with readInt64 and data with readJsonObject.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readString

public data class DeveloperApiGetConversationBotInfoResponse(
  /**
   * Business status code, serialized as a 64-bit number.
   */
  val code: String? = null,
  /**
   * Business status message.
   */
  val msg: String? = null,
  /**
   * Response data as a raw JSON object.
   */
  val data: Map<String, BamValue>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to code.bamInt64NumberOrNull(),
    "msg" to msg.bamValueOrNull(),
    "data" to data.bamValueOrNull(),
  )

  public companion object {
    // Returns null for a null object. Because data stays a raw map, callers must look up bot
    // fields in it by key themselves.
    public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetConversationBotInfoResponse? {
      if (json == null) return null
      return DeveloperApiGetConversationBotInfoResponse(
        code = readInt64(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        data = readJsonObject(json.fields["data"]),

      )
    }
  }
}
