/*
 * Describes one voice clip (url, speaker, duration, timing entries, type and owning event) and
 * converts it to and from a BamValue object. The playlist response reaches this fromJson for its
 * voice field, and it in turn passes nested values to the fromJson of VoiceVoiceTimeInfo,
 * VoiceVoiceType and EventsEventBasicInfo.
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

data class VoiceVoice(
    val url: String? = null,
    val speaker: String? = null,
    val duration: Double? = null,
    val timeInfo: List<VoiceVoiceTimeInfo>? = null,
    val voiceType: VoiceVoiceType? = null,
    val eventBasicInfo: EventsEventBasicInfo? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "url" to bamValueOrNull(url),
        "speaker" to bamValueOrNull(speaker),
        "duration" to bamValueOrNull(duration),
        "time_info" to bamValueOrNull(timeInfo),
        "voice_type" to bamValueOrNull(voiceType),
        "event_basic_info" to bamValueOrNull(eventBasicInfo),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VoiceVoice? {
            val obj = json ?: return null
            return VoiceVoice(
                url = readString(obj.fields["url"]),
                speaker = readString(obj.fields["speaker"]),
                duration = readDouble(obj.fields["duration"]),
                timeInfo = readList(obj.fields["time_info"]) { value ->
                    readObject(value) { VoiceVoiceTimeInfo.fromJson(it) }
                },
                voiceType = VoiceVoiceType.fromJson(obj.fields["voice_type"]),
                eventBasicInfo = readObject(obj.fields["event_basic_info"]) { EventsEventBasicInfo.fromJson(it) },
            )
        }
    }
}
