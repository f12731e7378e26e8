/*
 * Holds the parameters for a file diff request and converts them to and from a JSON object, using
 * the keys project_id, path and diff_type in both directions so that toJson output reads back
 * through fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class RepoVersionJsonrpcDiffFileParam(
  val projectId: String? = null,
  val path: String? = null,
  val diffType: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "project_id" to bamValueOrNull(projectId),
    "path" to bamValueOrNull(path),
    "diff_type" to bamValueOrNull(diffType),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcDiffFileParam? {
      // A null input yields null rather than a parameter object with every field null.
      if (json == null) return null
      return RepoVersionJsonrpcDiffFileParam(
        projectId = readString(json.fields["project_id"]),
        path = readString(json.fields["path"]),
        diffType = readString(json.fields["diff_type"]),
      )
    }
  }
}
