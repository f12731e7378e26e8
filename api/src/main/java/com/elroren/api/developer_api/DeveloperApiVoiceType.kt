/*
 * Converts one voice type record between its six properties and a BamValue object with snake_case
 * keys. toJson and the companion fromJson must list the same keys for a value to round-trip. The
 * id is held as a String but is written with bamInt64NumberOrNull and read with readInt64, unlike
 * the other five string fields.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiVoiceType(
    val id: String? = null,
    val modelName: String? = null,
    val name: String? = null,
    val language: String? = null,
    val styleId: String? = null,
    val styleName: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to id.bamInt64NumberOrNull(),
        "model_name" to modelName.bamValueOrNull(),
        "name" to name.bamValueOrNull(),
        "language" to language.bamValueOrNull(),
        "style_id" to styleId.bamValueOrNull(),
        "style_name" to styleName.bamValueOrNull()
    )

    companion object {
        // Yields null only for a null object; otherwise the let block builds the instance field by
        // field.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiVoiceType? = json?.let { DeveloperApiVoiceType(
            id = readInt64(it.fields["id"]),
            modelName = readString(it.fields["model_name"]),
            name = readString(it.fields["name"]),
            language = readString(it.fields["language"]),
            styleId = readString(it.fields["style_id"]),
            styleName = readString(it.fields["style_name"])
        ) }
    }
}
