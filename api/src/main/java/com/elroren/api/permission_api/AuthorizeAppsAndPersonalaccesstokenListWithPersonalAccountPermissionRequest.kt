/*
 * Wraps a list of per-app and personal access token authorization entries for a personal account,
 * serialized under crossaccount_authinfo_list. Parsing hands each list element to
 * OpenapiAppAndPATAuthInfoForPersonalAccountAuthorization.fromJson, so the entry format is defined
 * in that type.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

public data class AuthorizeAppsAndPersonalaccesstokenListWithPersonalAccountPermissionRequest(
  public val crossaccountAuthinfoList: List<OpenapiAppAndPATAuthInfoForPersonalAccountAuthorization>? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "crossaccount_authinfo_list" to crossaccountAuthinfoList.bamValueOrNull()
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?):
        AuthorizeAppsAndPersonalaccesstokenListWithPersonalAccountPermissionRequest? {
      if (json == null) return null
      // Decoding is nested: readList walks the array, readObject unwraps each element's fields,
      // and the entry type's own fromJson builds each item.
      return AuthorizeAppsAndPersonalaccesstokenListWithPersonalAccountPermissionRequest(
        crossaccountAuthinfoList =
            (json.fields["crossaccount_authinfo_list"]).readList { value ->
                value.readObject { fields ->
                    OpenapiAppAndPATAuthInfoForPersonalAccountAuthorization.fromJson(fields)
                }
            }
      )
    }
  }
}
