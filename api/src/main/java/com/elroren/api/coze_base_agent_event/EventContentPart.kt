/*
 * Describes one part of an event's content: a type string, optional typed payloads for text,
 * image, file, audio and video, and a free-form extra map. toJson nests each payload's own object,
 * and fromJson reads each nested object back through that payload type's fromJson, so both
 * directions use the same keys.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readObject
import com.elroren.api.readString

data class EventContentPart(
  val type: String? = null,
  val text: EventTextContent? = null,
  val image: EventImageContent? = null,
  val file: EventFileContent? = null,
  val audio: EventAudioContent? = null,
  val video: EventVideoContent? = null,
  val extra: Map<String, BamValue>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "type" to bamValueOrNull(this.type),
    "text" to bamValueOrNull(this.text),
    "image" to bamValueOrNull(this.image),
    "file" to bamValueOrNull(this.file),
    "audio" to bamValueOrNull(this.audio),
    "video" to bamValueOrNull(this.video),
    "extra" to bamValueOrNull(this.extra),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): EventContentPart? {
      json ?: return null
      return EventContentPart(
        type = readString(json.fields["type"]),
        text = readObject(json.fields["text"]) { value -> EventTextContent.fromJson(value) },
        image = readObject(json.fields["image"]) { value -> EventImageContent.fromJson(value) },
        file = readObject(json.fields["file"]) { value -> EventFileContent.fromJson(value) },
        audio = readObject(json.fields["audio"]) { value -> EventAudioContent.fromJson(value) },
        video = readObject(json.fields["video"]) { value -> EventVideoContent.fromJson(value) },
        extra = readJsonObject(json.fields["extra"]),
      )
    }
  }
}
