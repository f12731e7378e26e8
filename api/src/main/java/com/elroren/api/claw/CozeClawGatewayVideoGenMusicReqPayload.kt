/*
 * Converts a music generation request, made of a style, lyrics and an instrumental flag, to and
 * from a JSON object whose snake_case keys toJson writes and fromJson reads.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

public data class CozeClawGatewayVideoGenMusicReqPayload(
  public val style: String? = null,
  public val lyrics: String? = null,
  public val isInstrumental: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "style" to bamValueOrNull(style),
    "lyrics" to bamValueOrNull(lyrics),
    "is_instrumental" to bamValueOrNull(isInstrumental),
  )

  public companion object {
    // A null json gives null, not an empty payload. A key missing from fields reaches readString
    // or readBoolean as null, because a map lookup returns null for an absent key.
    public fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoGenMusicReqPayload? = json?.let {
      CozeClawGatewayVideoGenMusicReqPayload(
        style = readString(it.fields["style"]),
        lyrics = readString(it.fields["lyrics"]),
        isInstrumental = readBoolean(it.fields["is_instrumental"]),
      )
    }
  }
}
