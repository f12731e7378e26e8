/*
 * Holds the project ID sent when requesting a project's invite link, and converts it to and from a
 * BamValue object under the key project_id.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectCollaboratorApplicationGetInviteLinkRequest(
    /** 项目ID */
    val projectId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "project_id" to bamValueOrNull(
                projectId
            )
        )

    companion object {
        // Null input yields null; otherwise a request is always built, even when the project_id
        // key is missing.
        fun fromJson(json: BamValue.ObjectValue?): ProjectCollaboratorApplicationGetInviteLinkRequest? =
            json?.let { value ->
                ProjectCollaboratorApplicationGetInviteLinkRequest(
                    projectId = value.fields["project_id"].readString()
                )
            }
    }
}
