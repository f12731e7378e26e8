/*
 * Wraps the commits returned for an outgoing-commits query. The list is nullable, so a null list
 * and an empty list are different values.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class RepoVersionJsonrpcListOutgoingCommitsResult(val commits: List<com.elroren.api.ide_api.RepoVersionJsonrpcCommit>? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "commits" to bamValueOrNull(commits)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): com.elroren.api.ide_api.RepoVersionJsonrpcListOutgoingCommitsResult? {
            if (json == null) return null
            // readList walks the commits field. Each element is unwrapped by readObject and
            // decoded by RepoVersionJsonrpcCommit.fromJson, so how a single commit is parsed lives
            // entirely in that class.
            return com.elroren.api.ide_api.RepoVersionJsonrpcListOutgoingCommitsResult(commits = readList(json.fields["commits"]) { item -> readObject(item) { com.elroren.api.ide_api.RepoVersionJsonrpcCommit.fromJson(it) } })
        }
    }
}
