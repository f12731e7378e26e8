/*
 * Wraps the list of commit diffs from a branch diff. fromJson reads the diffs array with readList
 * and parses each element as an object through RepoVersionJsonrpcCommitDiff.fromJson. toJson
 * writes the list back under the same diffs key. A null object yields null.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class RepoVersionJsonrpcBranchDiffResult(
    val diffs: List<RepoVersionJsonrpcCommitDiff>? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcBranchDiffResult? =
            json?.let {
                RepoVersionJsonrpcBranchDiffResult(
                    diffs = readList(it.fields["diffs"]) { value ->
                        readObject(value) { entry -> RepoVersionJsonrpcCommitDiff.fromJson(entry) }
                    }
                )
            }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "diffs" to diffs.bamValueOrNull()
    )
}
