/*
 * Holds the optional project type used to query project cases, mapping the projectType property to
 * the JSON key "project_type" in both directions.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

/**
 * Query parameters for getVibeProjectCases.
 */
data class ProjectGetVibeProjectCasesRequest(
    /**
     * Project type.
     */
    val projectType: ProjectVibeProjectType? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetVibeProjectCasesRequest? {
            // A null input gives null, so callers must handle a missing request object.
            if (json == null) return null
            return ProjectGetVibeProjectCasesRequest(
                projectType = ProjectVibeProjectType.fromJson(json.fields["project_type"]),
            )
        }
    }

    /**
     * Uses the same key that fromJson reads, so a serialized request can be parsed back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_type" to bamValueOrNull(projectType),
    )
}
