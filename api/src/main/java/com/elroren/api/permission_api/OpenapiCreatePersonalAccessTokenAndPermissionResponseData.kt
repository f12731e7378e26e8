/*
 * Converts the response that pairs a personal access token record with a token string to and from
 * a BamValue JSON object. The nested record is written by bamValueOrNull and parsed by delegating
 * to OpenapiPersonalAccessToken.fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class OpenapiCreatePersonalAccessTokenAndPermissionResponseData(
  public val personalAccessToken: OpenapiPersonalAccessToken? = null,
  public val token: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "personal_access_token" to personalAccessToken.bamValueOrNull(),
      "token" to token.bamValueOrNull()
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?):
        OpenapiCreatePersonalAccessTokenAndPermissionResponseData? {
      // A null object returns null before any field is read.
      if (json == null) return null
      return OpenapiCreatePersonalAccessTokenAndPermissionResponseData(
        personalAccessToken = json.fields["personal_access_token"].readObject {
          OpenapiPersonalAccessToken.fromJson(it)
        },
        token = json.fields["token"].readString()
      )
    }
  }
}
