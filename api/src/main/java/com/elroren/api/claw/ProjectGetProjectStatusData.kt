/*
 * Wraps the project status list carried in a response payload. toJson writes it under the
 * "projects" key, and the companion fromJson rebuilds it by decoding each list element with
 * readObject and ProjectProjectStatusItem.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ProjectGetProjectStatusData(
    val projects: List<ProjectProjectStatusItem>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "projects" to bamValueOrNull(projects)
    )

    companion object {
        // A null object gives null rather than an empty instance; a built instance always carries
        // whatever readList returns for the "projects" field.
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetProjectStatusData? {
            if (json == null) return null
            return ProjectGetProjectStatusData(
                projects = readList(json.fields["projects"]) { item ->
                    readObject(item, ProjectProjectStatusItem.Companion::fromJson)
                }
            )
        }
    }
}
