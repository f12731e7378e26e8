/*
 * Holds a list of messages together with a next_cursor string, and converts both to and from a
 * BamValue object.
 */
package com.elroren.api.claw_execution

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class MessageListMessageData(
  val messages: List<MessageMessage>? = null,
  val nextCursor: String? = null,
) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue = bamObject(
        "messages" to bamValueOrNull(messages),
        "next_cursor" to bamValueOrNull(nextCursor),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): MessageListMessageData? = json?.let { obj ->
        MessageListMessageData(
          readList(obj.fields["messages"] ) { readObject(it, MessageMessage::fromJson)  },
          readString(obj.fields["next_cursor"] ),
        )
      }
  }
}
