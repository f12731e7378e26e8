/*
 * Holds a credential provider record and converts it to and from a keyed object value; toJson and
 * the companion fromJson use the same snake_case keys, so renaming a key in one needs the same
 * change in the other.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class OpenapiCredProvider(
  public val providerId: String? = null,
  public val name: String? = null,
  public val ownership: OpenapiOwnership? = null,
  public val authType: OpenapiAuthType? = null,
  public val authInfo: OpenapiAuthInfo? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "provider_id" to bamValueOrNull(providerId),
      "name" to bamValueOrNull(name),
      "ownership" to bamValueOrNull(ownership),
      "auth_type" to bamValueOrNull(authType),
      "auth_info" to bamValueOrNull(authInfo)
    )
  }

  public companion object {
    /**
     * Only a null input gives null; otherwise each key is read on its own, with ownership and auth
     * type handed the raw field while auth info goes through readObject first.
     */
    public fun fromJson(json: BamValue.ObjectValue?): OpenapiCredProvider? {
      val obj = json ?: return null
      return OpenapiCredProvider(
        providerId = obj.fields["provider_id"].readString(),
        name = obj.fields["name"].readString(),
        ownership = OpenapiOwnership.fromJson(obj.fields["ownership"]),
        authType = OpenapiAuthType.fromJson(obj.fields["auth_type"]),
        authInfo = obj.fields["auth_info"].readObject { OpenapiAuthInfo.fromJson(it) }
      )
    }
  }
}
