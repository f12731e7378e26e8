/*
 * Describes a custom version style as a colour selection type, a scheme name, an optional nested
 * ProjectCustomColorScheme and a description. It is written to and parsed from a BamValue object
 * under matching snake_case keys.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ProjectVersionStyleCustom(
    public val colorSelectType: String? = null,
    public val colorSchemeName: String? = null,
    public val colorScheme: ProjectCustomColorScheme? = null,
    public val description: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "color_select_type" to bamValueOrNull(this.colorSelectType),
        "color_scheme_name" to bamValueOrNull(this.colorSchemeName),
        "color_scheme" to bamValueOrNull(this.colorScheme),
        "description" to bamValueOrNull(this.description),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ProjectVersionStyleCustom? {
            // A null object gives null, not an instance with all fields unset.
            if (json == null) return null
            // Only color_scheme is parsed as an object, through ProjectCustomColorScheme.fromJson,
            // and the other three keys are read as strings.
            return ProjectVersionStyleCustom(
                colorSelectType = readString(json.fields["color_select_type"]),
                colorSchemeName = readString(json.fields["color_scheme_name"]),
                colorScheme = readObject(json.fields["color_scheme"]) { ProjectCustomColorScheme.fromJson(it) },
                description = readString(json.fields["description"]),
            )
        }
    }
}
