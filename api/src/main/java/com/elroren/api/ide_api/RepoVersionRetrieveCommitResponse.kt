/*
 * Response carrying the details of the commit that was rolled back to, written and read under the
 * single key Commit.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

public data class RepoVersionRetrieveCommitResponse(
    /**
     * 回溯的版本具体信息
     */
    val commit: RepoVersionCommit? = null,
) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
        "Commit" to bamValueOrNull(commit),
    )
  }

  public companion object {
    public fun fromJson(`value`: BamValue.ObjectValue?): RepoVersionRetrieveCommitResponse? {
      if (value == null) return null
      // The nested value goes through readObject to RepoVersionCommit.fromJson, so the commit's
      // own key layout is defined in that type.
      return RepoVersionRetrieveCommitResponse(
          commit = readObject(value.fields["Commit"]) { RepoVersionCommit.fromJson(it) },
      )
    }
  }
}
