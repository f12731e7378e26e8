/*
 * Maps a playground voice entry between a Kotlin data class and a snake_case JSON object. toJson
 * writes each property under a fixed key, and fromJson reads the same keys back, passing the
 * nested preview to PlaygroundVoicePreview for decoding. The two methods share no state, so
 * encoding and decoding can happen in any order.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class PlaygroundVoiceType(
    val id: String? = null,
    val modelName: String? = null,
    val name: String? = null,
    val language: String? = null,
    val styleId: String? = null,
    val styleName: String? = null,
    val languageCode: String? = null,
    val languageKey: String? = null,
    val preview: PlaygroundVoicePreview? = null,
    val isBeta: Boolean? = null,
) : BamJsonSerializable {
    /**
     * The id is held as a String but written as a 64-bit integer number rather than as text.
     * fromJson reverses this with readInt64, so both sides must change together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to id.bamInt64NumberOrNull(),
        "model_name" to modelName.bamValueOrNull(),
        "name" to name.bamValueOrNull(),
        "language" to language.bamValueOrNull(),
        "style_id" to styleId.bamValueOrNull(),
        "style_name" to styleName.bamValueOrNull(),
        "language_code" to languageCode.bamValueOrNull(),
        "language_key" to languageKey.bamValueOrNull(),
        "preview" to preview.bamValueOrNull(),
        "is_beta" to isBeta.bamValueOrNull(),
    )

    companion object {
        // Returns null only when no object is given. Otherwise each field is read by its key
        // independently, and the nested preview is built through readObject.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundVoiceType? = json?.let {
            PlaygroundVoiceType(
                id = it.fields["id"].readInt64(),
                modelName = it.fields["model_name"].readString(),
                name = it.fields["name"].readString(),
                language = it.fields["language"].readString(),
                styleId = it.fields["style_id"].readString(),
                styleName = it.fields["style_name"].readString(),
                languageCode = it.fields["language_code"].readString(),
                languageKey = it.fields["language_key"].readString(),
                preview = it.fields["preview"].readObject { value -> PlaygroundVoicePreview.fromJson(value) },
                isBeta = it.fields["is_beta"].readBoolean(),
            )
        }
    }
}
