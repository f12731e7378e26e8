/*
 * Request naming a project and the commit to roll back to, converted to and from a BamValue object
 * under the PascalCase keys ProjectID and CommitID.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class RepoVersionRetrieveCommitRequest(
    val projectID: String? = null,
    /**
     * 回溯的版本id
     */
    val commitID: String? = null,
) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
        "ProjectID" to bamValueOrNull(projectID),
        "CommitID" to bamValueOrNull(commitID),
    )
  }

  public companion object {
    /**
     * A null object gives null; otherwise each field is read from its own key through readString,
     * so one absent key does not block the other.
     */
    public fun fromJson(`value`: BamValue.ObjectValue?): RepoVersionRetrieveCommitRequest? {
      if (value == null) return null
      return RepoVersionRetrieveCommitRequest(
          projectID = readString(value.fields["ProjectID"]),
          commitID = readString(value.fields["CommitID"]),
      )
    }
  }
}
