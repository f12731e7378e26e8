/*
 * Request body that names a project, an integration, a repository full name and a devbox flag.
 * toJson writes them under snake_case keys, and fromJson reads the same keys back. The two ids are
 * held as strings but pass through the int64 helpers in both directions.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class RepoVersionAddRemoteRequest(
    val projectId: String? = null,
    val integrationId: String? = null,
    val repoFullName: String? = null,
    val hasAddInDevbox: Boolean? = null
) : BamJsonSerializable {
    
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamInt64NumberOrNull(projectId),
        "integration_id" to bamInt64NumberOrNull(integrationId),
        "repo_full_name" to bamValueOrNull(repoFullName),
        "has_add_in_devbox" to bamValueOrNull(hasAddInDevbox)
    )
    
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionAddRemoteRequest? {
            // Only a null object gives null; absent keys still produce an instance whose fields
            // hold whatever the read helpers return.
            if (json == null) return null
            
            return RepoVersionAddRemoteRequest(
                projectId = json.fields["project_id"].readInt64(),
                integrationId = json.fields["integration_id"].readInt64(),
                repoFullName = json.fields["repo_full_name"].readString(),
                hasAddInDevbox = json.fields["has_add_in_devbox"].readBoolean()
            )
        }
    }
}
