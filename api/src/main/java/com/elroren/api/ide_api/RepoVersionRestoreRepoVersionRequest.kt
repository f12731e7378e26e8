/*
 * Holds a request to restore a project at a commit, with an optional list of per-resource restore
 * confirmations, and converts it to and from a BamValue object. The nested confirmations are
 * decoded by RepoVersionRestoreConfirm.fromJson, so their keys follow that class.
 */
package com.elroren.api.ide_api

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

/**
 * noConfirm and confirmInfos are independent nullable fields, and nothing in this class checks
 * that they agree.
 */
data class RepoVersionRestoreRepoVersionRequest(
    val projectID: String? = null,
    val commitID: String? = null,
    val noConfirm: Boolean? = null,
    val confirmInfos: List<RepoVersionRestoreConfirm>? = null,
    val conversationID: String? = null,
    val worktreeName: String? = null,
) : BamJsonSerializable {
    
    /**
     * ProjectID goes through bamInt64NumberOrNull instead of bamValueOrNull, and fromJson reads
     * it back with readInt64, so this String property uses the int64 helpers in each direction
     * and both sides must change together.
     */
    override fun toJson(): BamValue.ObjectValue {
        // confirmInfos goes to bamValueOrNull still as a list of RepoVersionRestoreConfirm
        // objects, not as prebuilt BamValues.
        return bamObject(
            "ProjectID" to bamInt64NumberOrNull(projectID),
            "CommitID" to bamValueOrNull(commitID),
            "NoConfirm" to bamValueOrNull(noConfirm),
            "ConfirmInfos" to bamValueOrNull(confirmInfos),
            "ConversationID" to bamValueOrNull(conversationID),
            "WorktreeName" to bamValueOrNull(worktreeName),
        )
    }
    
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionRestoreRepoVersionRequest? {
            // Returns null only for a null input.
            val obj = json ?: return null
            // Each "ConfirmInfos" element passes through readObject into
            // RepoVersionRestoreConfirm.fromJson, which reads that element's "Resource" and
            // "NeedRestore" keys.
            return RepoVersionRestoreRepoVersionRequest(
                projectID = readInt64(obj.fields["ProjectID"]),
                commitID = readString(obj.fields["CommitID"]),
                noConfirm = readBoolean(obj.fields["NoConfirm"]),
                confirmInfos = readList(obj.fields["ConfirmInfos"]) { value -> readObject(value) { objValue -> RepoVersionRestoreConfirm.fromJson(objValue) } },
                conversationID = readString(obj.fields["ConversationID"]),
                worktreeName = readString(obj.fields["WorktreeName"]),
            )
        }
    }
}
