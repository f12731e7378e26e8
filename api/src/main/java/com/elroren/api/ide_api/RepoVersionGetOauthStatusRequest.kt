/*
 * Carries the integration and space IDs of an OAuth status query, kept as Strings but written with
 * bamInt64NumberOrNull and read back with readInt64 under snake_case keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class RepoVersionGetOauthStatusRequest(
  val integrationId: String? = null,
  val spaceId: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "integration_id" to integrationId.bamInt64NumberOrNull(),
    "space_id" to spaceId.bamInt64NumberOrNull()
  )

  companion object {
    // Null input yields null; a missing key hands null to readInt64.
    fun fromJson(json: BamValue.ObjectValue?): RepoVersionGetOauthStatusRequest? =
        if (json == null) null
		else RepoVersionGetOauthStatusRequest(
		    integrationId = readInt64(json.fields["integration_id"]),
		    spaceId = readInt64(json.fields["space_id"])
		)
  }
}
