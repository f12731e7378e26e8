/*
 * Holds up to four optional file descriptions (image, audio, video and document) and converts them
 * to and from a JSON object value. toJson writes each property under its snake_case key. fromJson
 * reads the same keys back through each file type's own fromJson, so the two key lists must stay
 * in step when a field is added or renamed.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class VideoSchemaOtherDetails(
    val imageFile: VideoSchemaImageFile? = null,
    val audioFile: VideoSchemaAudioFile? = null,
    val videoFile: VideoSchemaVideoFile? = null,
    val documentFile: VideoSchemaDocumentFile? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "image_file" to bamValueOrNull(imageFile),
        "audio_file" to bamValueOrNull(audioFile),
        "video_file" to bamValueOrNull(videoFile),
        "document_file" to bamValueOrNull(documentFile),
    )

    companion object {
        // A null object yields null rather than an instance with every file unset.
        fun fromJson(json: BamValue.ObjectValue?): VideoSchemaOtherDetails? = json?.let {
            VideoSchemaOtherDetails(
                imageFile = readObject(it.fields["image_file"]) { value -> VideoSchemaImageFile.fromJson(value) },
                audioFile = readObject(it.fields["audio_file"]) { value -> VideoSchemaAudioFile.fromJson(value) },
                videoFile = readObject(it.fields["video_file"]) { value -> VideoSchemaVideoFile.fromJson(value) },
                documentFile = readObject(it.fields["document_file"]) { value -> VideoSchemaDocumentFile.fromJson(value) }
            )
        }
    }
}
