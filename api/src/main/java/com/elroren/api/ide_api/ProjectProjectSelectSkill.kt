/*
 * Carries a selected skill's id and preload flag and converts them to and from a BamValue object,
 * writing and reading the same snake_case keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

public data class ProjectProjectSelectSkill(
    public val skillId: String? = null,
    public val isPreload: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "skill_id" to bamValueOrNull(skillId),
            "is_preload" to bamValueOrNull(isPreload),
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ProjectProjectSelectSkill? {
            if (json == null) {
                return null
            }

            // Arguments are positional, so skill_id must stay first and is_preload second to match
            // the constructor.
            return ProjectProjectSelectSkill(
                readString(json.fields["skill_id"]),
                readBoolean(json.fields["is_preload"]),
            )
        }
    }
}
