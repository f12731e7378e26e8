/*
 * Holds one subtitle line as its text plus start and end times kept as doubles. It is written to
 * and read from the keys text, start_ms and end_ms.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class VideoCommonSubtitle(
  val text: String? = null,
  val startMs: Double? = null,
  val endMs: Double? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    Pair("text", bamValueOrNull(this.text)),
    Pair("start_ms", bamValueOrNull(this.startMs)),
    Pair("end_ms", bamValueOrNull(this.endMs))
  )

  companion object {
    // A null object returns null without reading any field; otherwise each of the three keys is
    // read independently.
    fun fromJson(json: BamValue.ObjectValue?): VideoCommonSubtitle? = json?.let { current ->
      VideoCommonSubtitle(
        text = readString(current.fields["text"]),
        startMs = readDouble(current.fields["start_ms"]),
        endMs = readDouble(current.fields["end_ms"])
      )
    }
  }
}
