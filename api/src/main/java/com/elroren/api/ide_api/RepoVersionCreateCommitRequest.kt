/*
 * Holds a commit request's project ID, message and worktree name, and converts it to and from the
 * shared JSON object model. toJson writes three keys and fromJson reads the same three back.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class RepoVersionCreateCommitRequest(
    val projectID: String? = null,
    val message: String? = null,
    val worktreeName: String? = null,
) : BamJsonSerializable {
    /**
     * Key casing is mixed and must match fromJson exactly: "ProjectID" and "WorktreeName" are
     * capitalized, while "message" is lower-case.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "ProjectID" to bamValueOrNull(projectID),
            "message" to bamValueOrNull(message),
            "WorktreeName" to bamValueOrNull(worktreeName))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionCreateCommitRequest? {
            // A null object gives a null request, not a request whose fields are all null.
            if (json == null) return null
            return RepoVersionCreateCommitRequest(
                projectID = readString(json.fields["ProjectID"]),
                message = readString(json.fields["message"]),
                worktreeName = readString(json.fields["WorktreeName"]))
        }
    }
}
