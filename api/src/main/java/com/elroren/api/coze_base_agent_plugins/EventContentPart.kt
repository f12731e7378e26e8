/*
 * Holds one part of event content: a type string plus optional text, image, file, audio or video
 * payloads and a map of extra raw values, converted to and from a BamValue object. fromJson hands
 * each nested object to that payload class's own fromJson, and toJson writes every property back
 * under the same key. The two stay symmetric only while their key lists match.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readObject
import com.elroren.api.readString

data class EventContentPart(val type: String? = null, val text: EventTextContent? = null, val image: EventImageContent? = null, val file: EventFileContent? = null, val audio: EventAudioContent? = null, val video: EventVideoContent? = null, val extra: Map<String, BamValue>? = null) : BamJsonSerializable {
    companion object {
        /**
         * Returns null for a null object. Otherwise each property is read independently from its
         * key, so nothing checks that type agrees with which payload is set.
         */
        fun fromJson(json: BamValue.ObjectValue?): EventContentPart? {
            if (json == null) return null
            return EventContentPart(type = readString(json.fields["type"]), text = readObject(json.fields["text"]) {
                    EventTextContent.fromJson(
                        it
                    )
                }, image = readObject(json.fields["image"]) {
                    EventImageContent.fromJson(
                        it
                    )
                }, file = readObject(json.fields["file"]) {
                    EventFileContent.fromJson(it)
                }, audio = readObject(json.fields["audio"]) {
                    EventAudioContent.fromJson(it)
                }, video = readObject(json.fields["video"]) {
                    EventVideoContent.fromJson(it)
                }, extra = readJsonObject(json.fields["extra"]))
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "type" to bamValueOrNull(type),
            "text" to bamValueOrNull(text),
            "image" to bamValueOrNull(image),
            "file" to bamValueOrNull(file),
            "audio" to bamValueOrNull(audio),
            "video" to bamValueOrNull(video),
            "extra" to bamValueOrNull(extra)
        )
    }
}
