/*
 * Converts a video asset parse result between this data class and a Bam JSON object, with one
 * snake_case key per property. toJson writes all six properties, and fromJson reads the same six
 * keys back. The three category and voice-type fields go through their own types' fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VideoVideoAssetParseResult(
    val name: String? = null,
    val tagCategory: VideoSchemaTagCategory? = null,
    val typeCategory: VideoSchemaResourceType? = null,
    val desc: String? = null,
    val voiceDescription: String? = null,
    val voiceType: VideoSchemaVoiceType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // Each key here must match the key fromJson reads, or a value written by toJson will not
        // be read back.
        return bamObject(
            "name" to bamValueOrNull(name),
            "tag_category" to bamValueOrNull(tagCategory),
            "type_category" to bamValueOrNull(typeCategory),
            "desc" to bamValueOrNull(desc),
            "voice_description" to bamValueOrNull(voiceDescription),
            "voice_type" to bamValueOrNull(voiceType),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoVideoAssetParseResult? {
            // A null input gives a null result, not an instance with every property left null.
            if (json == null) return null
            // Map lookups return null for absent keys, so a missing field is passed on as null to
            // readString or the type's fromJson.
            return VideoVideoAssetParseResult(
                name = readString(json.fields["name"]),
                tagCategory = VideoSchemaTagCategory.fromJson(json.fields["tag_category"]),
                typeCategory = VideoSchemaResourceType.fromJson(json.fields["type_category"]),
                desc = readString(json.fields["desc"]),
                voiceDescription = readString(json.fields["voice_description"]),
                voiceType = VideoSchemaVoiceType.fromJson(json.fields["voice_type"]),
            )
        }
    }
}
