/*
 * Holds the project and commit identifiers that a retrieve-commit request carries. It converts
 * them to and from a JSON object whose snake_case keys are project_id and commit_id.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class RepoVersionJsonrpcRetrieveCommitParam(
    /**
     * project id
     */
    val projectId: String? = null,
    /**
     * commit id
     */
    val commitId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(this.projectId),
        "commit_id" to bamValueOrNull(this.commitId),
    )

    companion object {
        // A null object yields null. Otherwise each property is read as a string from its own key.
        // Both constructor properties default to null, so either may be left out when building one
        // directly.
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcRetrieveCommitParam? {
            if (json == null) return null
            return RepoVersionJsonrpcRetrieveCommitParam(
                projectId = json.fields["project_id"].readString(),
                commitId = json.fields["commit_id"].readString(),
            )
        }
    }
}
