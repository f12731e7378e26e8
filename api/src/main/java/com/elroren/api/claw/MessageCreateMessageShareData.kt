/*
 * Holds the payload of a create-share reply, which is a single optional share id under the key
 * share_id. The id is kept as a String but is written with bamInt64NumberOrNull and read with
 * readInt64.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

public data class MessageCreateMessageShareData(
  public val shareId: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "share_id" to bamInt64NumberOrNull(shareId),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): MessageCreateMessageShareData? {
      // A null input gives a null result.
      if (json == null) {
        return null
      }
      return MessageCreateMessageShareData(
        shareId = readInt64(json.fields["share_id"]),
      )
    }
  }
}
