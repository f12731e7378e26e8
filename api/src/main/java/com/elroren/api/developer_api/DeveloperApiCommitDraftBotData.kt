/*
 * Holds the response to committing a bot draft and converts it to and from the BamValue object
 * form. toJson writes the five properties under snake_case keys, and the companion fromJson reads
 * the same keys back. The key strings in both methods must stay in step for a property to survive
 * a round trip.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 提交智能体草稿的响应数据。
 */
data class DeveloperApiCommitDraftBotData(
    val commitResult: DeveloperApiCommitResult? = null,
    val committer: DeveloperApiCommitter? = null,
    val branch: DeveloperApiBranch? = null,
    val commitVersion: String? = null,
    val sameWithOnline: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "commit_result" to bamValueOrNull(commitResult),
        "committer" to bamValueOrNull(committer),
        "branch" to bamValueOrNull(branch),
        "commit_version" to bamValueOrNull(commitVersion),
        "same_with_online" to bamValueOrNull(sameWithOnline)
    )

    companion object {
        // A null input yields null, not an empty instance. commitResult and branch pass the raw
        // field to their own fromJson, while committer is first wrapped in readObject.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCommitDraftBotData? {
            if (json == null) return null
            return DeveloperApiCommitDraftBotData(
                commitResult = DeveloperApiCommitResult.fromJson(json.fields["commit_result"]),
                committer = readObject(json.fields["committer"]) { DeveloperApiCommitter.fromJson(it) },
                branch = DeveloperApiBranch.fromJson(json.fields["branch"]),
                commitVersion = readString(json.fields["commit_version"]),
                sameWithOnline = readBoolean(json.fields["same_with_online"])
            )
        }
    }
}
