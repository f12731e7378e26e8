/*
 * Holds the project_id of a request that lists the join applications for a project. toJson writes
 * it and fromJson reads it back under the same key.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectCollaboratorApplicationListJoinAppliesRequest(
    val projectId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "project_id" to projectId.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectCollaboratorApplicationListJoinAppliesRequest? {
            // Null input returns null, so a missing request stays distinct from one whose
            // projectId is null.
            if (json == null) return null
            return ProjectCollaboratorApplicationListJoinAppliesRequest(
                projectId = json.fields["project_id"].readString()
            )
        }
    }
}
