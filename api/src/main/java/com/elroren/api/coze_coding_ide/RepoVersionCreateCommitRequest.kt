/*
 * Holds the inputs for creating a commit: the project ID, the commit message and the worktree
 * name. It converts them to and from a BamValue object.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class RepoVersionCreateCommitRequest(
    /**
     * ide 项目 id
     */
    val projectID: String? = null,
    /**
     * commit 信息
     */
    val message: String? = null,
    /**
     * worktree 名字
     */
    val worktreeName: String? = null
) : BamJsonSerializable {
    /**
     * The message key is lowercase while the other two keys are PascalCase. fromJson reads the
     * same lowercase key, so renaming it on only one side would drop the message on a round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ProjectID" to bamValueOrNull(projectID),
        "message" to bamValueOrNull(message),
        "WorktreeName" to bamValueOrNull(worktreeName)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionCreateCommitRequest? {
            if (json == null) return null
            return RepoVersionCreateCommitRequest(
                projectID = readString(json.fields["ProjectID"]),
                message = readString(json.fields["message"]),
                worktreeName = readString(json.fields["WorktreeName"])
            )
        }
    }
}
