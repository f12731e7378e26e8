/*
 * Converts an audio file description between this data class and a BamValue object. toJson writes
 * the five properties under snake_case keys, and fromJson reads them back. The nested file and
 * payload objects go through readObject and their own type's fromJson, the duration is read as a
 * double, and sub_type goes through VideoSchemaAudioSubType.fromJson, which matches the raw wire
 * value.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject

/**
 * subType tags the audio as narration, music or other, but narrationPayload and musicPayload are
 * separate nullable fields, and nothing here ties either one to subType.
 */
data class VideoSchemaAudioFile(
    val file: VideoSchemaMaterialFile? = null,
    /**
     * 音频总时长，单位：ms
     */
    val durationMs: Double? = null,
    val subType: VideoSchemaAudioSubType? = null,
    val narrationPayload: VideoSchemaNarrationPayload? = null,
    val musicPayload: VideoSchemaMusicPayload? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "file" to bamValueOrNull(this.file),
        "duration_ms" to bamValueOrNull(this.durationMs),
        "sub_type" to bamValueOrNull(this.subType),
        "narration_payload" to bamValueOrNull(this.narrationPayload),
        "music_payload" to bamValueOrNull(this.musicPayload)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoSchemaAudioFile? = json?.let {
            VideoSchemaAudioFile(
                file = readObject(it.fields["file"]) { VideoSchemaMaterialFile.fromJson(it) },
                durationMs = readDouble(it.fields["duration_ms"]),
                subType = VideoSchemaAudioSubType.fromJson(it.fields["sub_type"]),
                narrationPayload = readObject(it.fields["narration_payload"]) { VideoSchemaNarrationPayload.fromJson(it) },
                musicPayload = readObject(it.fields["music_payload"]) { VideoSchemaMusicPayload.fromJson(it) },
            )
        }
    }
}
