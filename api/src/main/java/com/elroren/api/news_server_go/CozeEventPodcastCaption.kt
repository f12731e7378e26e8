/*
 * One podcast caption: its text and a start offset under start_ms, converted to and from a
 * BamValue object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CozeEventPodcastCaption(
  val text: String? = null,
  val startMs: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "text" to bamValueOrNull(text),
    "start_ms" to bamInt64NumberOrNull(startMs),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CozeEventPodcastCaption? {
      if (json == null) {
        return null
      }
      return CozeEventPodcastCaption(
        text = readString(json.fields["text"]),
        startMs = readInt64(json.fields["start_ms"]),
      )
    }
  }
}
