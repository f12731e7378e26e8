/*
 * Describes a request to copy one message into a target session or conversation. Every field is
 * optional and defaults to null, and toJson and fromJson use the same snake_case key for each
 * field.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class MessageCopyMessageRequest(
  public val messageId: String? = null,
  public val targetSessionId: String? = null,
  public val targetConversationId: String? = null,
) : BamJsonSerializable {
  /**
   * The two target ids are Strings here but go out through bamInt64NumberOrNull and come back
   * through readInt64. message_id instead uses the plain bamValueOrNull and readString helpers.
   */
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "message_id" to bamValueOrNull(messageId),
    "target_session_id" to bamInt64NumberOrNull(targetSessionId),
    "target_conversation_id" to bamInt64NumberOrNull(targetConversationId),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): MessageCopyMessageRequest? {
      if (json == null) {
        return null
      }
      return MessageCopyMessageRequest(
        messageId = readString(json.fields["message_id"]),
        targetSessionId = readInt64(json.fields["target_session_id"]),
        targetConversationId = readInt64(json.fields["target_conversation_id"]),
      )
    }
  }
}
