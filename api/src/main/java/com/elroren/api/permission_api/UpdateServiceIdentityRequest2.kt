/*
 * Converts a service identity update request to and from a JSON object. toJson writes each
 * property under its wire key, and the companion's fromJson reads the same keys back, returning
 * null for a null object. Renaming a key means changing both directions.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

public data class UpdateServiceIdentityRequest2(
  public val permission: OpenapiServicePermission? = null,
  public val id: String? = null,
  public val name: String? = null,
  public val expireAt: String? = null,
  public val durationDay: OpenapiDurationDay2? = null,
  public val xTtEnv: String? = null,
) : BamJsonSerializable  {
  override fun toJson(): ObjectValue = bamObject(
    "permission" to bamValueOrNull(permission),
    "id" to bamValueOrNull(id),
    "name" to bamValueOrNull(name),
    "expire_at" to bamInt64NumberOrNull(expireAt),
    "duration_day" to bamValueOrNull(durationDay),
    "x-tt-env" to bamValueOrNull(xTtEnv),
  )

  public companion object {
    public fun fromJson(json: ObjectValue?): UpdateServiceIdentityRequest2? = if(json == null) null else
      UpdateServiceIdentityRequest2(
        permission = readObject(value = json.fields["permission"]) { v -> OpenapiServicePermission.fromJson(v) },
        id = readString(value = json.fields["id"]),
        name = readString(value = json.fields["name"]),
        expireAt = readInt64(value = json.fields["expire_at"]),
        durationDay = OpenapiDurationDay2.fromJson(value = json.fields["duration_day"]),
        xTtEnv = readString(value = json.fields["x-tt-env"]),
      )
  }
}
