/*
 * Describes the result of checking a draft bot commit: a commit status, the base commit version
 * and its committer, and the commit version. toJson and fromJson map the camelCase properties to
 * snake_case keys. Nested status and committer values are passed to their own types' converters.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiCheckDraftBotCommitData(
    val status: DeveloperApiCommitStatus? = null,
    val baseCommitVersion: String? = null,
    val baseCommitter: DeveloperApiCommitter? = null,
    val commitVersion: String? = null,
) : BamJsonSerializable {
    override fun toJson() : BamValue.ObjectValue = bamObject(
        "status" to bamValueOrNull(this.status),
        "base_commit_version" to bamValueOrNull(this.baseCommitVersion),
        "base_committer" to bamValueOrNull(this.baseCommitter),
        "commit_version" to bamValueOrNull(this.commitVersion),
    )

    companion object {
        // Returns null for a null object. base_committer goes through readObject, with
        // DeveloperApiCommitter.fromJson as the parser for the nested object.
        fun fromJson(json: BamValue.ObjectValue?) : DeveloperApiCheckDraftBotCommitData? = json?.let { json_ ->
            DeveloperApiCheckDraftBotCommitData(
                status = DeveloperApiCommitStatus.fromJson(json_.fields["status"]),
                baseCommitVersion = readString(json_.fields["base_commit_version"]),
                baseCommitter = readObject<DeveloperApiCommitter>(json_.fields["base_committer"]) { json__ -> DeveloperApiCommitter.fromJson(json__) },
                commitVersion = readString(json_.fields["commit_version"]),
            )
        }
    }

}
