/*
 * Maps one voice entry between seven Kotlin properties and a BamValue object keyed by snake_case
 * names. toJson writes all seven keys, and the companion fromJson reads the same keys back, so a
 * key renamed in one must be renamed in the other. The id goes through the int64 helpers in both
 * directions, while the other fields use the plain string helpers.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiVoiceInfo(
    val id: String? = null,
    val languageCode: String? = null,
    val previewText: String? = null,
    val previewAudio: String? = null,
    val languageName: String? = null,
    val name: String? = null,
    val styleId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to id.bamInt64NumberOrNull(),
        "language_code" to languageCode.bamValueOrNull(),
        "preview_text" to previewText.bamValueOrNull(),
        "preview_audio" to previewAudio.bamValueOrNull(),
        "language_name" to languageName.bamValueOrNull(),
        "name" to name.bamValueOrNull(),
        "style_id" to styleId.bamValueOrNull()
    )

    companion object {
        // Returns null only when the object itself is null; otherwise every property is read from
        // its own key.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiVoiceInfo? = json?.let { DeveloperApiVoiceInfo(
            id = readInt64(it.fields["id"]),
            languageCode = readString(it.fields["language_code"]),
            previewText = readString(it.fields["preview_text"]),
            previewAudio = readString(it.fields["preview_audio"]),
            languageName = readString(it.fields["language_name"]),
            name = readString(it.fields["name"]),
            styleId = readString(it.fields["style_id"])
        ) }
    }
}
