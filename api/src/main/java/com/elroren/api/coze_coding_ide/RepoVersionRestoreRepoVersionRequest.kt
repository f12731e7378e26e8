/*
 * Models a restore request keyed by project and commit, with a no-confirm flag, per-resource
 * confirmations, a conversation ID and a worktree name. toJson writes PascalCase keys and fromJson
 * reads the same ones. fromJson builds each ConfirmInfos entry through readObject and
 * RepoVersionRestoreConfirm.fromJson.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionRestoreRepoVersionRequest(
    val projectID: String? = null,
    val commitID: String? = null,
    val noConfirm: Boolean? = null,
    val confirmInfos: List<RepoVersionRestoreConfirm>? = null,
    val conversationID: String? = null,
    val worktreeName: String? = null,
) : BamJsonSerializable {
    /**
     * projectID is held as a String, yet it is written with bamInt64NumberOrNull rather than
     * bamValueOrNull like the other string fields. fromJson mirrors this by reading it with
     * readInt64, so both sides must change together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ProjectID" to bamInt64NumberOrNull(projectID),
        "CommitID" to bamValueOrNull(commitID),
        "NoConfirm" to bamValueOrNull(noConfirm),
        "ConfirmInfos" to bamValueOrNull(confirmInfos),
        "ConversationID" to bamValueOrNull(conversationID),
        "WorktreeName" to bamValueOrNull(worktreeName),
    )

    companion object {
        // A null json yields null instead of an empty request.
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionRestoreRepoVersionRequest? =
            json?.let {
                RepoVersionRestoreRepoVersionRequest(
                    projectID = readInt64(it.fields["ProjectID"]),
                    commitID = readString(it.fields["CommitID"]),
                    noConfirm = readBoolean(it.fields["NoConfirm"]),
                    confirmInfos = readList(it.fields["ConfirmInfos"]) { item -> readObject(item) { RepoVersionRestoreConfirm.fromJson(it) } },
                    conversationID = readString(it.fields["ConversationID"]),
                    worktreeName = readString(it.fields["WorktreeName"]),
                )
            }
    }
}
