/*
 * Models a request for a commit screenshot, identified by a project id and a commit id. Both are
 * written and read as plain strings under "project_id" and "commit_id".
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ProjectGetCommitScreenshotRequest(
    public val projectId: String? = null,
    public val commitId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "commit_id" to bamValueOrNull(commitId),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ProjectGetCommitScreenshotRequest? {
            // A null object gives null. Otherwise an instance is always built, and each id is read
            // from its own key.
            val obj = json ?: return null
            return ProjectGetCommitScreenshotRequest(
                projectId = readString(obj.fields["project_id"]),
                commitId = readString(obj.fields["commit_id"]),
            )
        }
    }
}
