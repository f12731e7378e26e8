/*
 * Describes a stream-reply request for one comment over a sequence range. seqStart and seqEnd are
 * Kotlin strings, but they are written with the int64 number helper and read back with readInt64.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class PublicApiStreamReplyRequest(
  public val commentId: String? = null,
  public val seqStart: String? = null,
  public val seqEnd: String? = null,
) : BamJsonSerializable {
  /**
   * commentId goes through the generic value helper while both sequence bounds use the int64
   * helper, so the three wire values are built differently even though all three properties are
   * strings.
   */
  public override fun toJson(): ObjectValue = bamObject(
    "comment_id" to commentId.bamValueOrNull(),
    "seq_start" to seqStart.bamInt64NumberOrNull(),
    "seq_end" to seqEnd.bamInt64NumberOrNull(),
  )

  public companion object {
    // A null object returns null, and the keys match the snake_case names written by toJson.
    public fun fromJson(json: ObjectValue?): PublicApiStreamReplyRequest? {
      if (json == null) return null
      return PublicApiStreamReplyRequest(
        commentId = json.fields["comment_id"].readString(),
        seqStart = json.fields["seq_start"].readInt64(),
        seqEnd = json.fields["seq_end"].readInt64(),
      )
    }
  }
}
