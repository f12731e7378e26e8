/*
 * Converts a request that updates an app's metadata to and from a BamValue object. The data covers
 * status, OAuth2 settings, name, description, declared permissions and an environment value.
 * toJson and fromJson must agree on each key. Nested types are handed to their own fromJson, and
 * lists are read element by element.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class UpdateAppMetaRequest2(
  val status: OpenapiStatus? = null,
  val oauth2Configuration: OpenapiOAuth2Configuration? = null,
  val appid: String? = null,
  val name: String? = null,
  val description: String? = null,
  val declaredPermission: List<OpenapiDeclaredPermission>? = null,
  val declaredPermissionV2: List<String>? = null,
  val xTtEnv: String? = null
) : BamJsonSerializable {
  /**
   * Most keys are snake_case forms of the property names, but xTtEnv is written under the
   * hyphenated key "x-tt-env".
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "status" to bamValueOrNull(status),
    "oauth2_configuration" to bamValueOrNull(oauth2Configuration),
    "appid" to bamValueOrNull(appid),
    "name" to bamValueOrNull(name),
    "description" to bamValueOrNull(description),
    "declared_permission" to bamValueOrNull(declaredPermission),
    "declared_permission_v2" to bamValueOrNull(declaredPermissionV2),
    "x-tt-env" to bamValueOrNull(xTtEnv)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): UpdateAppMetaRequest2? = json?.let {
      UpdateAppMetaRequest2(
        status = OpenapiStatus.fromJson(it.fields["status"]),
        oauth2Configuration = readObject(it.fields["oauth2_configuration"]) { json -> OpenapiOAuth2Configuration.fromJson(json) },
        appid = readString(it.fields["appid"]),
        name = readString(it.fields["name"]),
        description = readString(it.fields["description"]),
        declaredPermission = readList(it.fields["declared_permission"]) { json -> readObject(json) { value ->  OpenapiDeclaredPermission.fromJson(value) } },
        declaredPermissionV2 = readList(it.fields["declared_permission_v2"]) { json -> readString(json) },
        xTtEnv = readString(it.fields["x-tt-env"])
      )
    }
  }
}
