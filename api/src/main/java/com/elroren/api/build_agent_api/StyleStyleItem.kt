/*
 * Maps a style record between a snake_case JSON object and this data class. toJson and the
 * companion fromJson must use the same six keys or a round trip drops fields.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class StyleStyleItem(
    val styleId: String? = null,
    val description: String? = null,
    val thumbnail: String? = null,
    val name: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null
) : BamJsonSerializable {

    /**
     * created_at and updated_at go through bamInt64NumberOrNull here and readInt64 in fromJson,
     * not the string helpers, even though both fields are held as String.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "style_id" to bamValueOrNull(styleId),
        "description" to bamValueOrNull(description),
        "thumbnail" to bamValueOrNull(thumbnail),
        "name" to bamValueOrNull(name),
        "created_at" to bamInt64NumberOrNull(createdAt),
        "updated_at" to bamInt64NumberOrNull(updatedAt)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): StyleStyleItem? {
            // A null object yields a null item, not one with every field null.
            if (json == null) return null
            return StyleStyleItem(
                styleId = readString(json.fields["style_id"]),
                description = readString(json.fields["description"]),
                thumbnail = readString(json.fields["thumbnail"]),
                name = readString(json.fields["name"]),
                createdAt = readInt64(json.fields["created_at"]),
                updatedAt = readInt64(json.fields["updated_at"])
            )
        }
    }
}
