/*
 * Builds the request that hides a project, holding only its id, which toJson writes and fromJson
 * reads back as a string under project_id.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectHideVibeProjectRequest(
    val projectId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        /**
         * project id
         */
        return bamObject(
            "project_id" to bamValueOrNull(projectId),)
        }

    companion object {
        /**
         * A null input gives null, so callers must handle a missing request object.
         */
        fun fromJson(json: BamValue.ObjectValue?): ProjectHideVibeProjectRequest? {
            if (json == null) return null
            return ProjectHideVibeProjectRequest(
                projectId = readString(json.fields["project_id"])
            )
        }
    }
}
