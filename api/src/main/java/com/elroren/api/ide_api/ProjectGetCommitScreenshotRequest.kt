/*
 * Single-commit version of the screenshot request. It holds one project id and one commit id under
 * the snake_case keys project_id and commit_id, which toJson writes and fromJson reads.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectGetCommitScreenshotRequest(
    val projectId: String? = null,
    val commitId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "commit_id" to bamValueOrNull(commitId)
    )

    companion object {
        // A null object gives null. A missing key gives a null lookup, which is passed to
        // readString.
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetCommitScreenshotRequest? = json?.let {
            ProjectGetCommitScreenshotRequest(
                projectId = readString(it.fields["project_id"]),
                commitId = readString(it.fields["commit_id"]),
            )
        }
    }
}
