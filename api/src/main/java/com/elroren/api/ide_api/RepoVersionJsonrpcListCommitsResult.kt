/*
 * Wraps the commit list returned by a list-commits call and converts it to and from a bam object
 * under the single key commits.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class RepoVersionJsonrpcListCommitsResult(
  val commits: List<RepoVersionJsonrpcCommit>? = null,
) : BamJsonSerializable {
  override fun toJson(): ObjectValue {
    return bamObject(
      "commits" to bamValueOrNull(commits),
    )
  }

  companion object {
    fun fromJson(json: ObjectValue?): RepoVersionJsonrpcListCommitsResult? {
      if (json == null) return null
      return RepoVersionJsonrpcListCommitsResult(
        commits = readList(json.fields["commits"]) { readObject(it) { RepoVersionJsonrpcCommit.fromJson(it) } },
      )
    }
  }
}
