/*
 * Converts a three-color scheme to and from a BamValue object, with each color stored as a plain
 * string under a snake_case key.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectCustomColorScheme(
    val primaryColor: String? = null,
    val secondaryColor: String? = null,
    val accentColor: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "primary_color" to bamValueOrNull(primaryColor),
        "secondary_color" to bamValueOrNull(secondaryColor),
        "accent_color" to bamValueOrNull(accentColor)
    )

    companion object {
        // Returns null only when json is null; a present object always yields a scheme, with each
        // color read by readString from the same key toJson writes.
        fun fromJson(json: BamValue.ObjectValue?): ProjectCustomColorScheme? {
            if (json == null) return null
            return ProjectCustomColorScheme(
                primaryColor = readString(json.fields["primary_color"]),
                secondaryColor = readString(json.fields["secondary_color"]),
                accentColor = readString(json.fields["accent_color"])
            )
        }
    }
}
