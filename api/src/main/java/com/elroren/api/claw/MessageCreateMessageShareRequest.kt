/*
 * Describes a request to share chosen messages from one session, optionally together with their
 * files, and converts it to and from a BamValue object. Each field is optional and defaults to
 * null.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

public data class MessageCreateMessageShareRequest(
  public val sessionId: String? = null,
  public val messageIds: List<String>? = null,
  public val shareFile: Boolean? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "session_id" to bamInt64NumberOrNull(sessionId),
    "message_ids" to bamValueOrNull(messageIds),
    "share_file" to bamValueOrNull(shareFile),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): MessageCreateMessageShareRequest? {
      if (json == null) {
        return null
      }
      // message_ids is decoded element by element with readString. session_id, though a String, is
      // read with readInt64 to match toJson, which writes it with bamInt64NumberOrNull.
      return MessageCreateMessageShareRequest(
        sessionId = readInt64(json.fields["session_id"]),
        messageIds = readList(json.fields["message_ids"]) { readString(it) },
        shareFile = readBoolean(json.fields["share_file"]),
      )
    }
  }
}
