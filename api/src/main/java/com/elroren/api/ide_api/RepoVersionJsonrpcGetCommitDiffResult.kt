/*
 * Wraps the list of commit diffs returned by the commit-diff call and converts it to and from a
 * BamValue object under the single "diffs" key.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class RepoVersionJsonrpcGetCommitDiffResult(
    val diffs: List<RepoVersionJsonrpcCommitDiff>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "diffs" to bamValueOrNull(diffs)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcGetCommitDiffResult? {
            if (json == null) {
                return null
            }
            return RepoVersionJsonrpcGetCommitDiffResult(
                diffs = readList(json.fields["diffs"]) {
                    // Each list element goes first through readObject and then to
                    // RepoVersionJsonrpcCommitDiff.fromJson, so the list is decoded one element at
                    // a time into the diff type.
                    readObject(it) { value -> RepoVersionJsonrpcCommitDiff.fromJson(value) }
                }
            )
        }
    }
}
