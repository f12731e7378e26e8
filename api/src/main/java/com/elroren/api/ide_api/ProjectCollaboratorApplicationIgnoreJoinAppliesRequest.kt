/*
 * Wraps a project id for a request to ignore join applies, and converts it to and from a BamValue
 * object under the key project_id.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectCollaboratorApplicationIgnoreJoinAppliesRequest(
    val projectId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // The key project_id must match the one fromJson reads, or a round trip loses the id.
        return bamObject(
            "project_id" to projectId.bamValueOrNull(),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectCollaboratorApplicationIgnoreJoinAppliesRequest? {
            if (json == null) {
                return null
            }
            return ProjectCollaboratorApplicationIgnoreJoinAppliesRequest(
                projectId = json.fields["project_id"].readString(),
            )
        }
    }
}
