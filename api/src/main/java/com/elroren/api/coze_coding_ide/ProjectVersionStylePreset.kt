/*
 * Wraps one optional preset name and converts it to and from a BamValue object under the key name.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ProjectVersionStylePreset(
    public val name: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to bamValueOrNull(this.name),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ProjectVersionStylePreset? {
            // Null input returns null, and otherwise the name field is read as a string.
            if (json == null) return null
            return ProjectVersionStylePreset(
                name = readString(json.fields["name"]),
            )
        }
    }
}
