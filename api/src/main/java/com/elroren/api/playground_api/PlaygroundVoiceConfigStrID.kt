/*
 * Maps a playground voice configuration to and from a BamValue object under the same snake_case
 * keys as PlaygroundVoiceConfig, differing only in how id is handled. Here id is written with
 * bamValueOrNull and read with readString, so it travels as a string value, while updateTime still
 * goes through the int64 helpers. All ten properties are nullable with null defaults.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PlaygroundVoiceConfigStrID (
    val id: String? = null,
    val languageCode: String? = null,
    val previewText: String? = null,
    val previewAudio: String? = null,
    val languageName: String? = null,
    val name: String? = null,
    val styleId: String? = null,
    val isDefault: Double? = null,
    val updateTime: String? = null,
    val status: Double? = null
) : BamJsonSerializable {
    /**
     * The id entry is the one difference from PlaygroundVoiceConfig.toJson, and keeping it on
     * bamValueOrNull matches readString in fromJson, so a round trip hands back the same id.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "language_code" to bamValueOrNull(languageCode),
        "preview_text" to bamValueOrNull(previewText),
        "preview_audio" to bamValueOrNull(previewAudio),
        "language_name" to bamValueOrNull(languageName),
        "name" to bamValueOrNull(name),
        "style_id" to bamValueOrNull(styleId),
        "is_default" to bamValueOrNull(isDefault),
        "update_time" to bamInt64NumberOrNull(updateTime),
        "status" to bamValueOrNull(status),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundVoiceConfigStrID? {
            // Null input returns null here too, matching the fromJson of the other config class.
            if (json == null) return null
            return PlaygroundVoiceConfigStrID(
                id = readString(json.fields["id"]),
                languageCode = readString(json.fields["language_code"]),
                previewText = readString(json.fields["preview_text"]),
                previewAudio = readString(json.fields["preview_audio"]),
                languageName = readString(json.fields["language_name"]),
                name = readString(json.fields["name"]),
                styleId = readString(json.fields["style_id"]),
                isDefault = readDouble(json.fields["is_default"]),
                updateTime = readInt64(json.fields["update_time"]),
                status = readDouble(json.fields["status"]),
            )
        }
    }
}
