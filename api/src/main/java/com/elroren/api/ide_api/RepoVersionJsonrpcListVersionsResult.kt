/*
 * Wraps the list of commits returned by a list-versions call and maps it to and from a BamValue
 * object under the single key commits.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class RepoVersionJsonrpcListVersionsResult(
    val commits: List<RepoVersionJsonrpcCommit>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "commits" to bamValueOrNull(commits),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcListVersionsResult? = json?.let {
            RepoVersionJsonrpcListVersionsResult(
                commits = readList(it.fields["commits"]) { value ->
                    readObject(value) { item -> RepoVersionJsonrpcCommit.fromJson(item) }
                },
            )
        }
    }
}
