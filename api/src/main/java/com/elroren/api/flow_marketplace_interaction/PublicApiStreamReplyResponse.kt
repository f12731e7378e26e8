/*
 * Models one streamed reply event, pairing an id and event name with the comment it belongs to and
 * a data string. It converts to and from a BAM object that uses snake_case keys.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class PublicApiStreamReplyResponse(
  public val id: String? = null,
  public val event: String? = null,
  public val commentId: String? = null,
  public val `data`: String? = null,
) : BamJsonSerializable {
  /**
   * All four fields are written as strings through the same helper. The data field is passed
   * through as plain text, and nothing here parses its contents.
   */
  public override fun toJson(): ObjectValue = bamObject(
    "id" to id.bamValueOrNull(),
    "event" to event.bamValueOrNull(),
    "comment_id" to commentId.bamValueOrNull(),
    "data" to `data`.bamValueOrNull(),
  )

  public companion object {
    // A null object returns null, and each key is read on its own as a string under the same name
    // toJson writes.
    public fun fromJson(json: ObjectValue?): PublicApiStreamReplyResponse? {
      if (json == null) return null
      return PublicApiStreamReplyResponse(
        id = json.fields["id"].readString(),
        event = json.fields["event"].readString(),
        commentId = json.fields["comment_id"].readString(),
        `data` = json.fields["data"].readString(),
      )
    }
  }
}
