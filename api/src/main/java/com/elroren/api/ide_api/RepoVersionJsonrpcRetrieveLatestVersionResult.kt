/*
 * Wraps the commit returned by the retrieve-latest-version call. toJson writes it under the
 * "commit" key, and fromJson reads it back through RepoVersionJsonrpcCommit.fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class RepoVersionJsonrpcRetrieveLatestVersionResult(
  val commit: RepoVersionJsonrpcCommit? = null,
) : BamJsonSerializable {
  override fun toJson() = bamObject(
    "commit" to commit.bamValueOrNull(),
  )

  companion object {
    // A null object yields a null result, not a result holding a null commit.
    fun fromJson(json: BamValue.ObjectValue?) = json?.let {
      RepoVersionJsonrpcRetrieveLatestVersionResult(
        commit = json.fields["commit"].readObject { RepoVersionJsonrpcCommit.fromJson(it) },
      )
    }
  }
}
