/*
 * Carries a skill's metadata as six optional strings and converts it to and from a BamValue object
 * keyed by snake_case names. toJson writes each property under its key, and fromJson reads the
 * same keys back, so a value can round-trip through both. The project id is the only field held as
 * a String but passed through the int64 helpers on both sides.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * SkillMeta is the metadata of a skill
 */
data class SkillSkillMeta(val projectId: String? = null, val name: String? = null, val description: String? = null, val skillPackage: String? = null, val projectName: String? = null, val projectDescription: String? = null) : BamJsonSerializable {
    /**
     * These keys must match the ones fromJson reads, or a written value will not come back on
     * reading.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamInt64NumberOrNull(projectId),
        "name" to bamValueOrNull(name),
        "description" to bamValueOrNull(description),
        "skill_package" to bamValueOrNull(skillPackage),
        "project_name" to bamValueOrNull(projectName),
        "project_description" to bamValueOrNull(projectDescription),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SkillSkillMeta? {
            if (json == null) {
                return null
            }
            return SkillSkillMeta(
                projectId = json.fields["project_id"].readInt64(),
                name = json.fields["name"].readString(),
                description = json.fields["description"].readString(),
                skillPackage = json.fields["skill_package"].readString(),
                projectName = json.fields["project_name"].readString(),
                projectDescription = json.fields["project_description"].readString(),
            )
        }
    }
}
