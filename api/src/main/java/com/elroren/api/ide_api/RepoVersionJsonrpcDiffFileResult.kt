/*
 * Holds the list of diffs returned for a file and converts it to and from a JSON object under the
 * key "diffs".
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class RepoVersionJsonrpcDiffFileResult(
  val diffs: List<RepoVersionJsonrpcCommitDiff>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "diffs" to bamValueOrNull(diffs),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcDiffFileResult? {
      if (json == null) return null
      return RepoVersionJsonrpcDiffFileResult(
        diffs = readList(json.fields["diffs"]) { item ->
          readObject(item) { RepoVersionJsonrpcCommitDiff.fromJson(it) }
        },
      )
    }
  }
}
