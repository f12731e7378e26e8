/*
 * Carries one project identifier to and from a BamValue object: toJson writes it under the key
 * project_id, and fromJson reads that same key back.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectCollaboratorApplicationGetInviteLinkRequest(
    val projectId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(("project_id" to bamValueOrNull(projectId)))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectCollaboratorApplicationGetInviteLinkRequest? {
            // A null input gives null, not an instance whose projectId is null.
            if (json == null) return null
            return ProjectCollaboratorApplicationGetInviteLinkRequest(
                    projectId = readString(json.fields["project_id"])
                )
        }
    }
}
