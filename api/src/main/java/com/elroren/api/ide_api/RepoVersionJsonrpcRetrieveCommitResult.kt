/*
 * Wraps the commit info returned by a retrieve-commit call. It is serialized under the single key
 * commit, which may be null.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class RepoVersionJsonrpcRetrieveCommitResult(
    /**
     * commit info
     */
    val commit: RepoVersionJsonrpcCommit? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "commit" to bamValueOrNull(this.commit),
    )

    companion object {
        // A null object yields null. Otherwise the commit field is passed through readObject to
        // RepoVersionJsonrpcCommit.fromJson, which builds the nested commit.
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcRetrieveCommitResult? {
            if (json == null) return null
            return RepoVersionJsonrpcRetrieveCommitResult(
                commit = json.fields["commit"].readObject { RepoVersionJsonrpcCommit.fromJson(it) },
            )
        }
    }
}
