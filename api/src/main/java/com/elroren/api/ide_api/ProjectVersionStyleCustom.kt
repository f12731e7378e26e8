/*
 * Maps a custom version style between this data class and a JSON-like object. toJson writes each
 * of the four properties under a snake_case key, and fromJson reads the same keys back. The nested
 * color scheme is handed to ProjectCustomColorScheme.fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectVersionStyleCustom(
    val colorSelectType: String? = null,
    val colorSchemeName: String? = null,
    val colorScheme: ProjectCustomColorScheme? = null,
    val description: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "color_select_type" to colorSelectType.bamValueOrNull(),
        "color_scheme_name" to colorSchemeName.bamValueOrNull(),
        "color_scheme" to colorScheme.bamValueOrNull(),
        "description" to description.bamValueOrNull()
    )

    companion object {
        // A null object gives null, not an empty instance. Any other object is read key by key,
        // and the keys match those written by toJson.
        fun fromJson(json: BamValue.ObjectValue?): ProjectVersionStyleCustom? {
            if (json == null) {
                return null
            }
            return ProjectVersionStyleCustom(
                colorSelectType = json.fields["color_select_type"].readString(),
                colorSchemeName = json.fields["color_scheme_name"].readString(),
                colorScheme = json.fields["color_scheme"].readObject { ProjectCustomColorScheme.fromJson(it) },
                description = json.fields["description"].readString()
            )
        }
    }
}
