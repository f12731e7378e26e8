/*
 * Maps a request for a page of composer messages in a conversation to and from a BamValue object
 * keyed by snake_case names. toJson and fromJson use the same four keys, conversation_id, cursor,
 * size and asc_mode.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class SessionListComposerMessageRequest(
    val conversationId: String? = null,
    val cursor: String? = null,
    val size: Double? = null,
    val ascMode: Boolean? = null
) : BamJsonSerializable {
  /**
   * conversationId is held as a String but written through bamInt64NumberOrNull, not the
   * bamValueOrNull path used for the other three fields.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "conversation_id" to bamInt64NumberOrNull(conversationId),
      "cursor" to bamValueOrNull(cursor),
      "size" to bamValueOrNull(size),
      "asc_mode" to bamValueOrNull(ascMode),
  )

  companion object {
    // Returns null only for a null object, and conversation_id is read with readInt64. The
    // arguments are positional, so their order must stay in step with the constructor.
    fun fromJson(json: BamValue.ObjectValue?): SessionListComposerMessageRequest? = if (json == null) null else SessionListComposerMessageRequest(
        readInt64(json.fields["conversation_id"]),
        readString(json.fields["cursor"]),
        readDouble(json.fields["size"]),
        readBoolean(json.fields["asc_mode"]),
    )
  }
}
