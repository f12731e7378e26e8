/*
 * Holds a desktop skill's name, description and skill path, and maps them to and from a BamValue
 * object under the keys name, description and skill_path.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublicApiPublishDesktopSkillItem(
    val name: String? = null,
    val description: String? = null,
    val skillPath: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "name" to bamValueOrNull(name),
            "description" to bamValueOrNull(description),
            "skill_path" to bamValueOrNull(skillPath),
        )
    }

    companion object {
        /**
         * Null input returns null; each key that toJson writes is read back here with readString,
         * so renaming a key means changing both methods.
         */
        fun fromJson(json: BamValue.ObjectValue?): PublicApiPublishDesktopSkillItem? {
            if (json == null) return null
            return PublicApiPublishDesktopSkillItem(
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                skillPath = readString(json.fields["skill_path"]),
            )
        }
    }
}
