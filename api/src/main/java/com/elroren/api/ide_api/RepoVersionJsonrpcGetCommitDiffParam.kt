/*
 * Holds the three optional string arguments of a commit-diff call and converts them to and from a
 * BamValue object. toJson and fromJson use the same snake_case keys ("project_id", "commit_id",
 * "search_message"), so an object written by one can be read back by the other.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class RepoVersionJsonrpcGetCommitDiffParam(
    val projectId: String? = null,
    val commitId: String? = null,
    val searchMessage: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "commit_id" to bamValueOrNull(commitId),
        "search_message" to bamValueOrNull(searchMessage)
    )

    companion object {
        // A null input object returns null instead of an instance whose fields are all null.
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcGetCommitDiffParam? {
            if (json == null) {
                return null
            }
            return RepoVersionJsonrpcGetCommitDiffParam(
                projectId = readString(json.fields["project_id"]),
                commitId = readString(json.fields["commit_id"]),
                searchMessage = readString(json.fields["search_message"])
            )
        }
    }
}
