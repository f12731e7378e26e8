/*
 * Maps a commit-creation result to and from a JSON object under the single key "commit", whose
 * nested value is read back through RepoVersionJsonrpcCommit.fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class RepoVersionJsonrpcCreateCommitResult(
  val commit: RepoVersionJsonrpcCommit? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "commit" to bamValueOrNull(commit),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcCreateCommitResult? {
      // A missing object gives null rather than a result whose commit is null.
      if (json == null) return null
      return RepoVersionJsonrpcCreateCommitResult(
        commit = readObject(json.fields["commit"]) { RepoVersionJsonrpcCommit.fromJson(it) },
      )
    }
  }
}
