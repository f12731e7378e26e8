/*
 * Describes a role in a video schema, made up of its material files plus voice settings, and
 * converts it to and from a JSON object value. toJson and fromJson use the same snake_case keys.
 * Nested values hand their conversion to VideoSchemaMaterialFile and VideoSchemaVoiceType.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class VideoSchemaRoleDetails(
    val files: List<VideoSchemaMaterialFile>? = null,
    val voiceType: VideoSchemaVoiceType? = null,
    val voice: String? = null,
    val voiceName: String? = null,
    val voiceDescription: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "files" to bamValueOrNull(files),
        "voice_type" to bamValueOrNull(voiceType),
        "voice" to bamValueOrNull(voice),
        "voice_name" to bamValueOrNull(voiceName),
        "voice_description" to bamValueOrNull(voiceDescription),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoSchemaRoleDetails? = json?.let {
            VideoSchemaRoleDetails(
                files = readList(it.fields["files"]) { item -> readObject(item) { value -> VideoSchemaMaterialFile.fromJson(value) } },
                voiceType = VideoSchemaVoiceType.fromJson(it.fields["voice_type"]),
                voice = readString(it.fields["voice"]),
                voiceName = readString(it.fields["voice_name"]),
                voiceDescription = readString(it.fields["voice_description"])
            )
        }
    }
}
