/*
 * Holds podcast audio data (an audio URL, a total duration and a list of audio segments). It
 * converts that data to and from a BamValue object, and both directions use the same snake_case
 * keys.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class NewEventsPodcastData(
  val audioUrl: String? = null,
  val totalDuration: Double? = null,
  val segments: List<NewEventsAudioSegment>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "audio_url" to audioUrl.bamValueOrNull(),
    "total_duration" to totalDuration.bamValueOrNull(),
    "segments" to segments.bamValueOrNull(),
  )

  companion object {
    // A null json yields null. Each segment item is parsed in turn through
    // NewEventsAudioSegment.fromJson, and the duration is read as a Double.
    fun fromJson(json: BamValue.ObjectValue?): NewEventsPodcastData? = json?.let {
      NewEventsPodcastData(
        audioUrl = json.fields["audio_url"].readString(),
        totalDuration = json.fields["total_duration"].readDouble(),
        segments = json.fields["segments"].readList { item -> item.readObject { newJson -> NewEventsAudioSegment.fromJson(newJson) } },
      )
    }
  }
}
