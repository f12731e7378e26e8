/*
 * Converts a video platform reference between this data class and a BamValue object keyed by
 * snake_case names such as ref_vid and audio_struct. fromJson reads each field through the read
 * helpers and hands the three nested struct objects to their own fromJson, while toJson writes
 * every property back under the same keys, so renaming a key in one method requires the same
 * change in the other.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * ref parameters for the video platform
 */
data class VideoVolcProxyVideoRef(
    val refType: String? = null,
    val refVid: String? = null,
    val url: String? = null,
    val name: String? = null,
    val audioStruct: VideoVolcProxyAudioStruct? = null,
    val videoStruct: VideoVolcProxyVideoStruct? = null,
    val imageStruct: VideoVolcProxyImageStruct? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyVideoRef? {
            // A null input yields null rather than an empty ref, so callers must handle an absent
            // object.
            json ?: return null
            return VideoVolcProxyVideoRef(
                refType = json.fields["ref_type"].readString(),
                refVid = json.fields["ref_vid"].readString(),
                url = json.fields["url"].readString(),
                name = json.fields["name"].readString(),
                audioStruct = json.fields["audio_struct"].readObject { VideoVolcProxyAudioStruct.fromJson(it) },
                videoStruct = json.fields["video_struct"].readObject { VideoVolcProxyVideoStruct.fromJson(it) },
                imageStruct = json.fields["image_struct"].readObject { VideoVolcProxyImageStruct.fromJson(it) }
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ref_type" to refType.bamValueOrNull(),
        "ref_vid" to refVid.bamValueOrNull(),
        "url" to url.bamValueOrNull(),
        "name" to name.bamValueOrNull(),
        "audio_struct" to audioStruct.bamValueOrNull(),
        "video_struct" to videoStruct.bamValueOrNull(),
        "image_struct" to imageStruct.bamValueOrNull()
    )
}
