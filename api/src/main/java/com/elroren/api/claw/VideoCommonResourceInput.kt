/*
 * Describes one input resource for a video job and converts it to and from a snake_case BamValue
 * object. Its fields are a kind, a role string, a referenced file, a display name and audio
 * details. Nested values are delegated: fromJson hands media_type to
 * VideoCommonRefResourceType.fromJson, and passes ref_file and audio_struct through readObject to
 * the fromJson of VideoCommonRefFile and VideoCommonAudioStruct.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class VideoCommonResourceInput(
    val mediaType: VideoCommonRefResourceType? = null,
    val role: String? = null,
    val refFile: VideoCommonRefFile? = null,
    val displayName: String? = null,
    val audioStruct: VideoCommonAudioStruct? = null,
) : BamJsonSerializable {
    /**
     * The enum and the two nested objects are passed whole to bamValueOrNull, so their wire form
     * is decided there and by their own types.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
        "media_type" to bamValueOrNull(mediaType),
        "role" to bamValueOrNull(role),
        "ref_file" to bamValueOrNull(refFile),
        "display_name" to bamValueOrNull(displayName),
        "audio_struct" to bamValueOrNull(audioStruct)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoCommonResourceInput? {
            // Null input gives null, and each key is read on its own, so one missing key leaves
            // only that field null.
            if (json == null) return null
            return VideoCommonResourceInput(
        VideoCommonRefResourceType.fromJson(json.fields["media_type"]),
        readString(json.fields["role"]),
        readObject(json.fields["ref_file"]) { value -> VideoCommonRefFile.fromJson(value) },
        readString(json.fields["display_name"]),
        readObject(json.fields["audio_struct"]) { value -> VideoCommonAudioStruct.fromJson(value) }
    )
        }
    }
}
