/*
 * Maps one worktree preview entry to and from a wire object keyed worktree_name, branch and
 * preview. The nested preview field is handed to readObject together with
 * PreviewJsonrpcPreviewStateView.fromJson, so the nested view's own fromJson decides how its
 * fields are read.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class PreviewJsonrpcWorktreePreviewItem(
    val worktreeName: String? = null,
    val branch: String? = null,
    val preview: PreviewJsonrpcPreviewStateView? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "worktree_name" to bamValueOrNull(worktreeName),
        "branch" to bamValueOrNull(branch),
        "preview" to bamValueOrNull(preview),
    )

    companion object {
        // A null object yields null rather than an item whose fields are all unset.
        fun fromJson(json: BamValue.ObjectValue?): PreviewJsonrpcWorktreePreviewItem? {
            if (json == null) return null
            return PreviewJsonrpcWorktreePreviewItem(
                worktreeName = readString(json.fields["worktree_name"]),
                branch = readString(json.fields["branch"]),
                preview = readObject(json.fields["preview"]) { PreviewJsonrpcPreviewStateView.fromJson(it) },
            )
        }
    }
}
