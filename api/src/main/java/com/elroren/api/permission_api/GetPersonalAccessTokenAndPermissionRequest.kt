/*
 * Wraps the single id for a personal access token and permission request, written and read under
 * the key id.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class GetPersonalAccessTokenAndPermissionRequest(
  val id: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "id" to bamValueOrNull(id),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): GetPersonalAccessTokenAndPermissionRequest? {
      // A null object yields no request at all, not a request whose id is null.
      if (json == null) return null
      return GetPersonalAccessTokenAndPermissionRequest(
        id = json.fields["id"].readString(),
      )
    }
  }
}
