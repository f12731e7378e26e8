/*
 * Converts a user notification, made of a message type and its content, to and from a BamValue
 * object. toJson writes the keys message_type and content, and fromJson reads those same keys
 * back, so output from one is valid input to the other.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ServerNotifyUser(
  val messageType: String? = null,
  val content: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "message_type" to bamValueOrNull(messageType),
      "content" to bamValueOrNull(content)
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ServerNotifyUser? =
      if (json == null) null else {
        ServerNotifyUser(
          messageType = json.fields["message_type"].readString(),
          content = json.fields["content"].readString()
        )
      }
  }
}
