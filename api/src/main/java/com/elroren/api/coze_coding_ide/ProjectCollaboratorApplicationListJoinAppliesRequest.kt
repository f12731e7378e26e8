/*
 * Carries the project identifier for listing join applies. toJson writes it under project_id, and
 * fromJson reads it from the same key.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectCollaboratorApplicationListJoinAppliesRequest(
    val projectId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(("project_id" to bamValueOrNull(projectId)))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectCollaboratorApplicationListJoinAppliesRequest? {
            // A null object returns null rather than a request with no projectId.
            if (json == null) return null
            return ProjectCollaboratorApplicationListJoinAppliesRequest(
                    projectId = readString(json.fields["project_id"])
                )
        }
    }
}
