/*
 * Builds and parses the request for copying a deployed project: a project id, its type, a deploy
 * id and target space and user ids. The four ids are Kotlin Strings carried through the int64
 * helpers, while the project type is handled by ProjectVibeProjectType in both directions.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

data class ProjectCopyDeployedProjectRPCRequest(
    val projectId: String? = null,
    val projectType: ProjectVibeProjectType? = null,
    val deployId: String? = null,
    val copyToSpaceId: String? = null,
    val copyToUserId: String? = null
) : BamJsonSerializable {
    /**
     * Only projectType goes through bamValueOrNull; each of the four ids goes through
     * bamInt64NumberOrNull, matching the readInt64 calls in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "project_id" to bamInt64NumberOrNull(projectId),
            "project_type" to bamValueOrNull(projectType),
            "deploy_id" to bamInt64NumberOrNull(deployId),
            "copy_to_space_id" to bamInt64NumberOrNull(copyToSpaceId),
            "copy_to_user_id" to bamInt64NumberOrNull(copyToUserId)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectCopyDeployedProjectRPCRequest? {
            // A null object returns null; otherwise each field is looked up by its own snake_case
            // key.
            if (json == null) return null
            // The raw project_type field is handed to ProjectVibeProjectType.fromJson, unlike the
            // ids, which go through readInt64.
            return ProjectCopyDeployedProjectRPCRequest(
                projectId = readInt64(json.fields["project_id"]),
                projectType = ProjectVibeProjectType.fromJson(json.fields["project_type"]),
                deployId = readInt64(json.fields["deploy_id"]),
                copyToSpaceId = readInt64(json.fields["copy_to_space_id"]),
                copyToUserId = readInt64(json.fields["copy_to_user_id"])
            )
        }
    }
}
