/*
 * Holds the result of committing a bot draft: its commit result, committer, branch, committed
 * version and whether the draft matched the online version. toJson writes the camelCase properties
 * under snake_case keys, and fromJson reads the same keys back. Each nested value is handed to its
 * own type's conversion.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 *
 * @param committer 提交人信息
 */

data class PlaygroundCommitDraftBotInfoAgwData (

    /* 提交结果 */
    val commitResult: PlaygroundCommitResult? = null,

    val committer: PlaygroundCommitter? = null,

    val branch: PlaygroundBranch? = null,

    /* 提交版本 */
    val commitVersion: String? = null,

    /* 提交前草稿内容，与线上版本是否相同 */
    val sameWithOnline: Boolean? = null

) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "commit_result" to bamValueOrNull(commitResult),
            "committer" to bamValueOrNull(committer),
            "branch" to bamValueOrNull(branch),
            "commit_version" to bamValueOrNull(commitVersion),
            "same_with_online" to bamValueOrNull(sameWithOnline)
        )
    }

    companion object {
        /**
         * commitResult and branch pass the raw field value to their own fromJson, while committer
         * goes through readObject before PlaygroundCommitter.fromJson. A null json yields null
         * rather than an empty instance.
         */
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundCommitDraftBotInfoAgwData? {
            if (json == null) return null
            return PlaygroundCommitDraftBotInfoAgwData(
                commitResult = PlaygroundCommitResult.fromJson(json.fields["commit_result"]),
                committer = readObject(json.fields["committer"]) { PlaygroundCommitter.fromJson(it) },
                branch = PlaygroundBranch.fromJson(json.fields["branch"]),
                commitVersion = readString(json.fields["commit_version"]),
                sameWithOnline = readBoolean(json.fields["same_with_online"])
            )
        }
    }

}
