/*
 * Holds the list of commits returned by a commit search and converts it to and from a BamValue
 * object under the single key commits.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

public data class RepoVersionJsonrpcSearchCommitsResult(
  public val commits: List<RepoVersionJsonrpcCommit>? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "commits" to bamValueOrNull(commits),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?):
        RepoVersionJsonrpcSearchCommitsResult? = if (json == null) null else
        RepoVersionJsonrpcSearchCommitsResult(
      commits = readList(json.fields["commits"]) {
          readObject(it) {
          RepoVersionJsonrpcCommit.fromJson(it)}
  }
,
    )
  }
}
