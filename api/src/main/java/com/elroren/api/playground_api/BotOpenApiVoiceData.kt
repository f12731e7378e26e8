/*
 * Maps a voice description between Kotlin properties and a BamValue object keyed by snake_case
 * names. toJson and fromJson use the same seven keys, so an object written by one can be read back
 * by the other. Every property is an optional String that defaults to null, so an instance can be
 * built with any subset of fields.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BotOpenApiVoiceData(
    val id: String? = null,
    val languageCode: String? = null,
    val languageName: String? = null,
    val name: String? = null,
    val styleId: String? = null,
    val previewText: String? = null,
    val previewAudio: String? = null,
) : BamJsonSerializable {

    /**
     * Each camelCase property is written under its snake_case key; for example, styleId becomes
     * "style_id". Renaming a key here needs the same change in fromJson, or that field will come
     * back as whatever readString gives for an absent entry.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(this.id),
        "language_code" to bamValueOrNull(this.languageCode),
        "language_name" to bamValueOrNull(this.languageName),
        "name" to bamValueOrNull(this.name),
        "style_id" to bamValueOrNull(this.styleId),
        "preview_text" to bamValueOrNull(this.previewText),
        "preview_audio" to bamValueOrNull(this.previewAudio),
    )

    companion object {
        // A null object yields null rather than an instance with all fields null.
        fun fromJson(json: BamValue.ObjectValue?): BotOpenApiVoiceData? {
            if (json == null) return null
            return BotOpenApiVoiceData(
                id = readString(json.fields["id"]),
                languageCode = readString(json.fields["language_code"]),
                languageName = readString(json.fields["language_name"]),
                name = readString(json.fields["name"]),
                styleId = readString(json.fields["style_id"]),
                previewText = readString(json.fields["preview_text"]),
                previewAudio = readString(json.fields["preview_audio"]),
            )
        }
    }
}
