/*
 * Models a request made of a user client and a project id, converted to and from a BamValue object
 * with the keys "user_client" and "project_id".
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

public data class ProjectFetchProjectInfoForSpaceRequest(
    public val userClient: ProjectUserClient? = null,
    public val projectId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_client" to bamValueOrNull(userClient),
        "project_id" to bamInt64NumberOrNull(projectId),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ProjectFetchProjectInfoForSpaceRequest? {
            val obj = json ?: return null
            return ProjectFetchProjectInfoForSpaceRequest(
                userClient = ProjectUserClient.fromJson(obj.fields["user_client"]),
                projectId = readInt64(obj.fields["project_id"]),
            )
        }
    }
}
