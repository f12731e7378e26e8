/*
 * Holds the id of the project made by copying a deployed project. The id is a Kotlin String but
 * goes through the int64 helpers when written and when read.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class ProjectCopyDeployedProjectData(
    val newProjectId: String? = null
) : BamJsonSerializable {
    /**
     * Writing uses bamInt64NumberOrNull and reading uses readInt64, so any change to how this id
     * is encoded has to touch both.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "new_project_id" to bamInt64NumberOrNull(newProjectId)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectCopyDeployedProjectData? {
            // Null input gives a null result.
            if (json == null) return null
            return ProjectCopyDeployedProjectData(
                newProjectId = readInt64(json.fields["new_project_id"])
            )
        }
    }
}
