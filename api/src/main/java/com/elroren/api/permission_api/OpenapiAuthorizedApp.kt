/*
 * Holds an authorized app and maps it to and from a JSON object value, with toJson and fromJson
 * sharing the same snake_case keys, such as authorized_permission for authorizedPermission.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class OpenapiAuthorizedApp(
  public val appid: String? = null,
  public val name: String? = null,
  public val description: String? = null,
  public val authorizedPermission: List<String>? = null,
  public val appOwnerInfo: OpenapiAppOwnerInfo? = null,
  public val authorizationType: OpenapiAuthorizationType? = null,
) : BamJsonSerializable {
  /**
   * All six keys are written every time, with each value passed through bamValueOrNull.
   */
  public override fun toJson(): ObjectValue = bamObject(
    "appid" to appid.bamValueOrNull(),
    "name" to name.bamValueOrNull(),
    "description" to description.bamValueOrNull(),
    "authorized_permission" to authorizedPermission.bamValueOrNull(),
    "app_owner_info" to appOwnerInfo.bamValueOrNull(),
    "authorization_type" to authorizationType.bamValueOrNull(),
  )

  public companion object {
    // Null input gives null. authorization_type is passed raw to its own fromJson rather than
    // through readObject like app_owner_info, so that method alone handles a missing key.
    public fun fromJson(json: ObjectValue?): OpenapiAuthorizedApp? = if (json == null) null else
        OpenapiAuthorizedApp(
      appid = json.fields["appid"].readString(),
      name = json.fields["name"].readString(),
      description = json.fields["description"].readString(),
      authorizedPermission = json.fields["authorized_permission"].readList { it.readString() },
          
      appOwnerInfo = json.fields["app_owner_info"].readObject { OpenapiAppOwnerInfo.fromJson(it) },
          
      authorizationType = OpenapiAuthorizationType.fromJson(json.fields["authorization_type"]),
      
    )
  }
}
