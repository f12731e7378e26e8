/*
 * Converts a selected skill's id and preload flag to and from a BamValue object, using skill_id
 * and is_preload as keys in both directions.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

/** Selected skill, with whether it is preloaded. */
data class ProjectProjectSelectSkill(
    val skillId: String? = null,
    val isPreload: Boolean? = null,
) : BamJsonSerializable {
    /**
     * Both properties are passed to bamValueOrNull even when null, matching the keys fromJson
     * reads.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "skill_id" to bamValueOrNull(skillId),
        "is_preload" to bamValueOrNull(isPreload),
    )

    companion object {
        // A null object returns null instead of an empty skill. Otherwise each property is read
        // separately from its own key.
        fun fromJson(json: BamValue.ObjectValue?): ProjectProjectSelectSkill? {
            if (json == null) return null
            return ProjectProjectSelectSkill(
                skillId = readString(json.fields["skill_id"]),
                isPreload = readBoolean(json.fields["is_preload"]),
            )
        }
    }
}
