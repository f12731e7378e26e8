/*
 * Maps a video reference between Kotlin properties and a snake_case BAM object. toJson writes all
 * seven properties under their wire keys through bamValueOrNull. fromJson reads the four strings
 * with readString and passes each nested object to the parser of the audio, video or image struct
 * via readObject. Every property is optional and defaults to null.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class VideoSchemaVideoRef(
    val refType: String? = null,
    val refVid: String? = null,
    val url: String? = null,
    val name: String? = null,
    val audioStruct: VideoSchemaAudioStruct? = null,
    val videoStruct: VideoSchemaVideoStruct? = null,
    val imageStruct: VideoSchemaImageStruct? = null
) : BamJsonSerializable {
    /**
     * Wire keys are snake_case while properties are camelCase, so renaming a key here also needs
     * the same change in fromJson, or values written here are not read back.
     */
    override fun toJson(): ObjectValue = bamObject(
        "ref_type" to refType.bamValueOrNull(),
        "ref_vid" to refVid.bamValueOrNull(),
        "url" to url.bamValueOrNull(),
        "name" to name.bamValueOrNull(),
        "audio_struct" to audioStruct.bamValueOrNull(),
        "video_struct" to videoStruct.bamValueOrNull(),
        "image_struct" to imageStruct.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: ObjectValue?): VideoSchemaVideoRef? {
            if (json == null) {
                return null
            }
            // Arguments are positional and must follow the constructor's parameter order; swapping
            // two readString calls would mix up fields with no compile error, since all four are
            // String?.
            return VideoSchemaVideoRef(
                    readString(json.fields["ref_type"]),
                    readString(json.fields["ref_vid"]),
                    readString(json.fields["url"]),
                    readString(json.fields["name"]),
                    readObject(json.fields["audio_struct"]) { VideoSchemaAudioStruct.fromJson(it) },
                    readObject(json.fields["video_struct"]) { VideoSchemaVideoStruct.fromJson(it) },
                    readObject(json.fields["image_struct"]) { VideoSchemaImageStruct.fromJson(it) }
                )
        }
    }
}
