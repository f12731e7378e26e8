/*
 * Describes one video material (its file, duration in milliseconds, width, height and
 * aigcVideoPayload) and converts it to and from a BamValue object. Plain numbers go through
 * readDouble. The two nested values are rebuilt by readObject, which hands each to its own type's
 * fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject

/** Video material */
data class VideoSchemaVideoFile(
    val file: VideoSchemaMaterialFile? = null,
    val durationMs: Double? = null,
    val width: Double? = null,
    val height: Double? = null,
    val aigcVideoPayload: VideoSchemaAIGCVideoPayload? = null,
) : BamJsonSerializable {
    /**
     * The nested file and aigcVideoPayload are passed to bamValueOrNull as they are, under the
     * same keys that fromJson reads.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "file" to file.bamValueOrNull(),
        "duration_ms" to durationMs.bamValueOrNull(),
        "width" to width.bamValueOrNull(),
        "height" to height.bamValueOrNull(),
        "aigc_video_payload" to aigcVideoPayload.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoSchemaVideoFile? {
            // A null object gives null instead of an empty material.
            if (json == null) return null
            return VideoSchemaVideoFile(
                file = json.fields["file"].readObject { VideoSchemaMaterialFile.fromJson(it) },
                durationMs = json.fields["duration_ms"].readDouble(),
                width = json.fields["width"].readDouble(),
                height = json.fields["height"].readDouble(),
                aigcVideoPayload = json.fields["aigc_video_payload"]
                    .readObject { VideoSchemaAIGCVideoPayload.fromJson(it) },
            )
        }
    }
}
