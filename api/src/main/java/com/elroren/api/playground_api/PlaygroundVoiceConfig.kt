/*
 * Maps a playground voice configuration between this data class and a BamValue object: toJson
 * writes each property under a snake_case key, and fromJson reads the same keys back. Every
 * property is nullable and defaults to null, so a partial object still builds. The id and update
 * time are held as String, but both sides pass them through the int64 helpers, unlike the other
 * text fields.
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

data class PlaygroundVoiceConfig (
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
     * Keys here must match the ones fromJson reads, because renaming only one side would drop that
     * field on a round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamInt64NumberOrNull(id),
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
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundVoiceConfig? {
            // A null object yields null rather than an all-null config, so callers can tell an
            // absent config from an empty one.
            if (json == null) return null
            return PlaygroundVoiceConfig(
                id = readInt64(json.fields["id"]),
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
