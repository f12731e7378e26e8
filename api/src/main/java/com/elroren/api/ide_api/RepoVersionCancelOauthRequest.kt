/*
 * Writes a cancel-OAuth request, made of an integration id and a space id, to a BamValue object
 * and reads it back, under the keys "integration_id" and "space_id".
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

public data class RepoVersionCancelOauthRequest(
  val integrationId: String? = null,
  val spaceId: String? = null,
) : BamJsonSerializable {

  /**
   * Both ids are Strings in Kotlin, written with bamInt64NumberOrNull and read with readInt64, so
   * changing one side means changing the other.
   */
  public override fun toJson(): BamValue.ObjectValue = bamObject(
  "integration_id" to bamInt64NumberOrNull(integrationId),
  "space_id" to bamInt64NumberOrNull(spaceId),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): RepoVersionCancelOauthRequest? {
      if (json == null) return null
      return RepoVersionCancelOauthRequest(
      integrationId = json.fields["integration_id"].readInt64(),
      spaceId = json.fields["space_id"].readInt64(),
      )
    }
  }
}
