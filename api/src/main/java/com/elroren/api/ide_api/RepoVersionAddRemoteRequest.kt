/*
 * Writes the add-remote request to a BamValue object and rebuilds it from one, pairing each
 * property with a snake_case key that toJson and fromJson use alike. Unlike the RPC request it has
 * no space_id.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class RepoVersionAddRemoteRequest(
  val projectId: String? = null,
  val integrationId: String? = null,
  val repoFullName: String? = null,
  val hasAddInDevbox: Boolean? = null,
) : BamJsonSerializable {

  /**
   * Both ids go through bamInt64NumberOrNull, while the repo name and the flag use bamValueOrNull.
   */
  public override fun toJson(): BamValue.ObjectValue = bamObject(
  "project_id" to bamInt64NumberOrNull(projectId),
  "integration_id" to bamInt64NumberOrNull(integrationId),
  "repo_full_name" to bamValueOrNull(repoFullName),
  "has_add_in_devbox" to bamValueOrNull(hasAddInDevbox),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): RepoVersionAddRemoteRequest? {
      // A null object returns null instead of a request with all fields unset.
      if (json == null) return null
      return RepoVersionAddRemoteRequest(
      projectId = json.fields["project_id"].readInt64(),
      integrationId = json.fields["integration_id"].readInt64(),
      repoFullName = json.fields["repo_full_name"].readString(),
      hasAddInDevbox = json.fields["has_add_in_devbox"].readBoolean(),
      )
    }
  }
}
