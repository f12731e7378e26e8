/*
 * Holds the payload of a copy-message reply, which is one optional message id, and maps it to and
 * from a BamValue object under the key message_id.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class MessageCopyMessageData(
  public val messageId: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "message_id" to bamValueOrNull(messageId),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): MessageCopyMessageData? {
      // A null input yields null rather than an instance with every field null.
      if (json == null) {
        return null
      }
      return MessageCopyMessageData(
        messageId = readString(json.fields["message_id"]),
      )
    }
  }
}
