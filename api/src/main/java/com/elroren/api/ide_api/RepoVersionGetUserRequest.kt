/*
 * Carries the space and integration IDs for a user query, held as Strings but converted with
 * bamInt64NumberOrNull on write and readInt64 on read.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class RepoVersionGetUserRequest(
  val spaceId: String? = null,
  val integrationId: String? = null
) : BamJsonSerializable {
  /**
   * The snake_case keys differ from the property names, so a rename must change both this map and
   * fromJson.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "space_id" to spaceId.bamInt64NumberOrNull(),
    "integration_id" to integrationId.bamInt64NumberOrNull()
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): RepoVersionGetUserRequest? =
        if (json == null) null
		else RepoVersionGetUserRequest(
		    spaceId = readInt64(json.fields["space_id"]),
		    integrationId = readInt64(json.fields["integration_id"])
		)
  }
}
