/*
 * Converts a preset version style, which carries only a name, to and from a JSON-like object under
 * the single key "name".
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectVersionStylePreset(
    val name: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to name.bamValueOrNull()
    )

    companion object {
        // A null object gives null, not an empty preset. Any other object gives an instance built
        // from its name field.
        fun fromJson(json: BamValue.ObjectValue?): ProjectVersionStylePreset? {
            if (json == null) {
                return null
            }
            return ProjectVersionStylePreset(
                name = json.fields["name"].readString()
            )
        }
    }
}
