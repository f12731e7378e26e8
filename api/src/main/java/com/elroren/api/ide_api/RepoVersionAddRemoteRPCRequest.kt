/*
 * Converts an add-remote request between a Kotlin object and a BamValue object whose keys are
 * snake_case forms of the property names. toJson and fromJson use the same five keys, so a value
 * written by one is read back by the other.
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

/**
 * Every property is nullable and defaults to null, so a caller may set any subset. The three ids
 * are Strings here but go through the Int64 helpers on both write and read.
 */
public data class RepoVersionAddRemoteRPCRequest(
  val projectId: String? = null,
  val spaceId: String? = null,
  val integrationId: String? = null,
  val repoFullName: String? = null,
  val hasAddInDevbox: Boolean? = null,
) : BamJsonSerializable {

  public override fun toJson(): BamValue.ObjectValue = bamObject(
  "project_id" to bamInt64NumberOrNull(projectId),
  "space_id" to bamInt64NumberOrNull(spaceId),
  "integration_id" to bamInt64NumberOrNull(integrationId),
  "repo_full_name" to bamValueOrNull(repoFullName),
  "has_add_in_devbox" to bamValueOrNull(hasAddInDevbox),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): RepoVersionAddRemoteRPCRequest? {
      if (json == null) return null
      return RepoVersionAddRemoteRPCRequest(
      projectId = json.fields["project_id"].readInt64(),
      spaceId = json.fields["space_id"].readInt64(),
      integrationId = json.fields["integration_id"].readInt64(),
      repoFullName = json.fields["repo_full_name"].readString(),
      hasAddInDevbox = json.fields["has_add_in_devbox"].readBoolean(),
      )
    }
  }
}
