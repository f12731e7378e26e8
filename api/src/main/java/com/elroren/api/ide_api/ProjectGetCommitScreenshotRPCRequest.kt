/*
 * Holds a project id and a list of commit ids, and converts them to and from a BamValue object
 * under snake_case keys. The key strings in toJson and fromJson must stay identical, or a round
 * trip drops the renamed field.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class ProjectGetCommitScreenshotRPCRequest(
    val projectId: String? = null,
    val commitIds: List<String>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "commit_ids" to bamValueOrNull(commitIds)
    )

    companion object {
        // A null object gives null instead of a request. Each entry of commit_ids is read
        // separately with readString.
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetCommitScreenshotRPCRequest? = json?.let {
            ProjectGetCommitScreenshotRPCRequest(
                projectId = readString(it.fields["project_id"]),
                commitIds = readList(it.fields["commit_ids"]) { value -> readString(value) },
            )
        }
    }
}
