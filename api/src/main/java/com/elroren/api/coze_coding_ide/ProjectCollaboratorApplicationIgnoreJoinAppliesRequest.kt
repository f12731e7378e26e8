/*
 * Carries the project identifier for a request to ignore join applies. toJson writes it as
 * project_id, and fromJson reads that key back.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectCollaboratorApplicationIgnoreJoinAppliesRequest(
    val projectId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(("project_id" to bamValueOrNull(projectId)))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectCollaboratorApplicationIgnoreJoinAppliesRequest? {
            // Returns null for a null object, so callers must handle a missing request.
            if (json == null) return null
            return ProjectCollaboratorApplicationIgnoreJoinAppliesRequest(
                    projectId = readString(json.fields["project_id"])
                )
        }
    }
}
