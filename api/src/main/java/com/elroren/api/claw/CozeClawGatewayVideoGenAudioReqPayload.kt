/*
 * Converts a request for generated audio to and from a JSON object with snake_case keys. toJson
 * writes all four nullable properties under their keys, and fromJson reads the same keys back, so
 * a renamed or added key must change in both methods.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

public data class CozeClawGatewayVideoGenAudioReqPayload(
  public val audioName: String? = null,
  public val text: String? = null,
  public val referenceAudios: List<String>? = null,
  public val referenceImage: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "audio_name" to bamValueOrNull(audioName),
    "text" to bamValueOrNull(text),
    "reference_audios" to bamValueOrNull(referenceAudios),
    "reference_image" to bamValueOrNull(referenceImage),
  )

  public companion object {
    // This returns null only when json itself is null; otherwise it always builds a payload. The
    // reference_audios list is decoded element by element, with readString applied to each value.
    public fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoGenAudioReqPayload? = json?.let {
      CozeClawGatewayVideoGenAudioReqPayload(
        audioName = readString(it.fields["audio_name"]),
        text = readString(it.fields["text"]),
        referenceAudios = readList(it.fields["reference_audios"]) { value -> readString(value) },
        referenceImage = readString(it.fields["reference_image"]),
      )
    }
  }
}
