/*
 * Holds the conflict details for a skill: its name and its preview skill key. Both are strings,
 * converted to and from a BamValue object under snake_case keys.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ApiConflictInfo(
    val skillName: String? = null,
    val previewSkillKey: String? = null
) : BamJsonSerializable {
    /**
     * Both fields go through bamValueOrNull, so a null is handled by that helper and not skipped
     * here.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
                "skill_name" to bamValueOrNull(skillName),
                "preview_skill_key" to bamValueOrNull(previewSkillKey)
            )

    companion object {
        // A null object gives null; otherwise each field is read separately with readString.
        fun fromJson(json: BamValue.ObjectValue?): ApiConflictInfo? {
            if (json == null) return null
            return ApiConflictInfo(
                    skillName = readString(json.fields["skill_name"]),
                    previewSkillKey = readString(json.fields["preview_skill_key"])
                )
        }
    }
}
