/*
 * Wraps the reply to a create-share call as a code, a message and an optional
 * MessageCreateMessageShareData payload. It matches MessageCopyMessageResponse field for field and
 * differs only in the type of the nested data.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class MessageCreateMessageShareResponse(
  public val code: Double? = null,
  public val msg: String? = null,
  public val data: MessageCreateMessageShareData? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(data),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): MessageCreateMessageShareResponse? {
      if (json == null) {
        return null
      }
      return MessageCreateMessageShareResponse(
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        data = readObject(json.fields["data"]) { MessageCreateMessageShareData.fromJson(it) },
      )
    }
  }
}
