/*
 * Carries a list of credential IDs for an auth-info lookup and converts it to and from a BAM
 * object under the key credential_ids.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

public data class ListAuthInfoRequest2(
  val credentialIds: List<String>? = null,
) : BamJsonSerializable {
  public override fun toJson(): ObjectValue = bamObject(
    "credential_ids" to bamValueOrNull(credentialIds),
  )

  public companion object {
    public fun fromJson(json: ObjectValue?): ListAuthInfoRequest2? = json?.let {
      ListAuthInfoRequest2(
        credentialIds = json.fields["credential_ids"].readList {
          it.readString()
        },
      )
    }
  }
}
