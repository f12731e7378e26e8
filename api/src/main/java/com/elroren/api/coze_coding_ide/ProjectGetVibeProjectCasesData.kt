/*
 * Converts a JSON object to and from a holder for an optional list of project cases stored under
 * the "project_cases" key. fromJson parses each list element with readObject and
 * ProjectVibeProjectCase.fromJson, and toJson writes the list back under the same key.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * Response data object — wraps projectCases array.
 */
data class ProjectGetVibeProjectCasesData(
    /**
     * Project case list.
     */
    val projectCases: List<ProjectVibeProjectCase>? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetVibeProjectCasesData? {
            // A null input object gives a null result, not an instance with a null list.
            if (json == null) return null
            return ProjectGetVibeProjectCasesData(
                projectCases = readList(json.fields["project_cases"]) { v ->
                    readObject(v) { o -> ProjectVibeProjectCase.fromJson(o) }
                },
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_cases" to bamValueOrNull(projectCases),
    )
}
